@file:JvmName("LiveRoomFloatingServiceKt")

package com.baidu.fortunecat.ui.live.widget.goods

/**
 * The same id is used for startForeground and for cancel in onDestroy.
 */
const val NOTICE_ID = 1304

/**
 * The channel id is shared by channel creation and the notification builder.
 */
const val NOTIFICATION_ID = "channel_Id"

const val NOTIFICATION_NAME = "channel_name"
