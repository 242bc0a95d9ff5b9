package com.baidu.fortunecat.ui.goods.focus

/**
 * Margins are in dp and must be converted to pixels before they are applied.
 */
private const val START_MARGIN_DP = 7f
private const val MIDDLE_MARGIN_DP = 4f
