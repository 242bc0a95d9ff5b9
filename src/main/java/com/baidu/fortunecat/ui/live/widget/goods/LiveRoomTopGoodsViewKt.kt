@file:JvmName("LiveRoomTopGoodsViewKt")

package com.baidu.fortunecat.ui.live.widget.goods

/**
 * Expand and close take 400 ms each. With the 5000 ms hold, one entry lasts about 5.8 s.
 */
const val ANIMATION_TOP_GOODS_EXPAND_TIME = 400L
const val ANIMATION_TOP_GOODS_SHOW_TIME = 5000L
