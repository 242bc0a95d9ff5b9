package com.baidu.fortunecat.ui.goods.home.activity.sub

/**
 * 主题精选的 大卡片 内部 正方形 比例 1:1
 */
const val CHOSEN_LARGE_CARD_WIDTH_HEIGHT_RATIO = 1f
