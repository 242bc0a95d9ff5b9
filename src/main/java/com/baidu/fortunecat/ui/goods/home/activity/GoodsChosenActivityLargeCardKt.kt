@file:JvmName("GoodsChosenActivityLargeCardKt")

package com.baidu.fortunecat.ui.goods.home.activity

// 宽高比
const val CHOSEN_LARGE_CARD_WIDTH_HEIGHT_RATIO = 2.97f
