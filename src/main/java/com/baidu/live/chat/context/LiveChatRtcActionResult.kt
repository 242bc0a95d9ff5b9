/*
 * Defines the hang-up reason codes allowed by BIMHangOutType and a mutable result holder passed to
 * the listener's accept, reject and stop callbacks.
 */
package com.baidu.live.chat.context

const val HANG_OUT_MYSELF = 0  //自己主动挂断

const val HANG_OUT_RUNTIME_ERROR = 1//其它异常

const val HANG_OUT_KICK_OFF = 2   // 被踢下线

const val HANG_OUT_USER_LEAVE = 3    //用户不在房间

const val HANG_OUT_BIM_CLOSE_ROOM = 4     //bim关闭房间

const val HANG_OUT_LIVE_CLOSE_ROOM = 5     //直播间关闭聊天房间

const val HANG_OUT_RENDERING_TIMEOUT = 6    // 无首帧超时自己挂断

class LiveChatRtcActionResult(var code: Int = SUCCESS, var msg: String? = null)
