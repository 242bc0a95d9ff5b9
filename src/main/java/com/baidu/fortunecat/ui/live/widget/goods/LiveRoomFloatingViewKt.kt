@file:JvmName("LiveRoomFloatingViewKt")

package com.baidu.fortunecat.ui.live.widget.goods

/**
 * 悬浮窗的点击识别时间
 */
const val CLICK_TIME_THRESHOLD = 150L
