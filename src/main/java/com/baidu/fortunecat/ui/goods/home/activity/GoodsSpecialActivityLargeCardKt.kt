package com.baidu.fortunecat.ui.goods.home.activity

/**
 * Width divided by height. It is below 1, so the card is portrait.
 */
const val SPECIAL_LARGE_CARD_WIDTH_HEIGHT_RATIO = 0.7f // 宽高比
