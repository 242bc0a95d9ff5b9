package com.baidu.fortunecat.ui.goods.live

/**
 * These are layout sizes; both margins are in dp.
 */
private const val HEAD_COVER_HEIGHT = 254f

private const val CARD_MIDDLE_MARGIN_DP  = 13f

private  const val CARD_LEFT_RIGHT_MARGIN_DP  = 14.7f
