@file:JvmName("GoodsChosenActivitySmallCardKt")

package com.baidu.fortunecat.ui.goods.home.activity

// 宽高比
const val CHOSEN_SMALL_CARD_WIDTH_HEIGHT_RATIO = 1.45f
