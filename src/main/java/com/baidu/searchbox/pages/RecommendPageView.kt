package com.baidu.searchbox.pages

/**
 * Value is in dp. Convert to pixels before using it as a margin.
 */
const val CARD_MIDDLE_MARGIN_DP = 7f
