@file:JvmName("SearchActivityKt")

package com.baidu.fortunecat.ui.search

/**
 * Fallback hot word for when storage has none. An empty search uses it.
 */
const val SEARCH_DEFAULT_HOT_WORD = "和田玉"
