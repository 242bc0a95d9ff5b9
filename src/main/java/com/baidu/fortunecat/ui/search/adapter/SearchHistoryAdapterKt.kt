@file:JvmName("SearchHistoryAdapterKt")

package com.baidu.fortunecat.ui.search.adapter

/**
 * The length limit used for each history tag's text.
 */
internal const val SEARCH_HISTORY_MAX_LENGTH = 8
