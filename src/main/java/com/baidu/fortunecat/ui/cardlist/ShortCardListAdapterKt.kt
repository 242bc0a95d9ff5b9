@file:JvmName("ShortCardListAdapterKt")

package com.baidu.fortunecat.ui.cardlist

/**
 * Source tag that ShortCardListAdapter passes to FocusItemTemplate.
 */
const val SHORT_RECOMMEND_SOURCE = "short_recommend_source"
