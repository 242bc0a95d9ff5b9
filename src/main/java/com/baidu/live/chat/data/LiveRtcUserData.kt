package com.baidu.live.chat.data

/**
 * RTC用户数据
 */
data class LiveRtcUserData(val userId: String, val nickName: String, val liveRoomId: String)
