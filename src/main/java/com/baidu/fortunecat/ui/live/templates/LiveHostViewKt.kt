@file:JvmName("LiveHostViewKt")

package com.baidu.fortunecat.ui.live.templates

/**
 * Java sees this as LiveHostViewKt.LIVE_ROOM_COUNT_DOWN_ALL_TIME, a compile-time constant.
 */
const val LIVE_ROOM_COUNT_DOWN_ALL_TIME = 3000L
