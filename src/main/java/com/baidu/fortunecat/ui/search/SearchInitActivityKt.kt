@file:JvmName("SearchInitActivityKt")

package com.baidu.fortunecat.ui.search

/**
 * Intent and Bundle key for one of the SEARCH_SELECTOR_*_SOURCE values below.
 */
const val SEARCH_SOURCE = "search_source"

/**
 * 从分类选品页进来
 */
const val SEARCH_SELECTOR_CATEGORY_SOURCE = 0

/**
 * 从种草笔记页进来
 */
const val SEARCH_SELECTOR_CONTENT_SOURCE = 1

/**
 * 从店铺页进来
 */
const val SEARCH_SELECTOR_SHOP_SOURCE = 2
