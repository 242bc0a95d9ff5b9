@file:JvmName("LiveRoomIdentifyMessageViewKt")

package com.baidu.fortunecat.ui.live.widget.identify

/**
 * Display time in ms before fading out when another message is waiting.
 */
const val MESSAGE_SHOW_SHORT_TIME = 2_000L // 直播间鉴宝展示盒子的时长
const val ANIMATION_DURATION_TIME = 330L // 动画的执行时长
/**
 * 6000 ms at 1000 ms ticks gives about six checks for new messages.
 */
const val MESSAGE_SHOW_LAST_TIME = 6_000L // 开始监听是否有其它用户申请的时间
