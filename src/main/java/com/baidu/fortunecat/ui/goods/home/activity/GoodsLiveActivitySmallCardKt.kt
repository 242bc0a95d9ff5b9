package com.baidu.fortunecat.ui.goods.home.activity

/**
 * Width divided by height. The measured height is width / 1.45.
 */
const val LIVE_SMALL_CARD_WIDTH_HEIGHT_RATIO = 1.45f // 宽高比
