package com.baidu.fortunecat.ui.goods.home.activity

/**
 * 主题主打卡 small_card 的 宽高比例
 */
const val SPECIAL_SMALL_CARD_WIDTH_HEIGHT_RATIO = 1.45f
