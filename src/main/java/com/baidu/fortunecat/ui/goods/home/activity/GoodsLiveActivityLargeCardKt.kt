package com.baidu.fortunecat.ui.goods.home.activity

/**
 * Width divided by height. onMeasure divides the width by this to get the height.
 */
const val LIVE_LARGE_CARD_WIDTH_HEIGHT_RATIO = 3.44f // 宽高比
