/*
 * Declares shared status and error constants and the callback interface through which the chat RTC
 * flow reports to its host. Reported items are token requests, heartbeats, statistics events,
 * accept, reject and hang-up results, errors and incoming call events.
 */
package com.baidu.live.chat.context

import com.baidu.live.chat.data.HeartBeatInfo
import org.json.JSONObject

/**
 * SUCCESS and START are non-negative while every ERROR_ code below is negative, so one Int can
 * carry either without overlap.
 */
const val SUCCESS = 0

const val START = 1

const val ERROR_JOIN_RTC_ROOM_FAIL = -1

const val ERROR_SEND_BIM_ANSWER_FAIL = -2

const val ERROR_INTERNAL_ERROR = -3

interface LiveChatRtcActionListener {

    /**
     * Asks the host for a token for the given appid and imuk.
     */
    fun requestToken(appid: String, imuk: String)

    // 发送心跳包
    fun onSendHeartBeatMessage(heartBeatInfo: HeartBeatInfo, opCode: Int)

    // 发送ubc
    fun onUBCEvent(eventId: String?, data: String?, ext: JSONObject?, type: String = "1799")
    /**
     * Overload without the data string; when callers omit type it defaults to "1799", as in the
     * other overload.
     */
    fun onUBCEvent(eventId: String, ext: JSONObject?, type: String = "1799")

    // 加入房间结束回调
    fun onAcceptInviteResult(result: LiveChatRtcActionResult)

    // 拒绝发送bim消息回调
    fun onRejectInviteResult(result: LiveChatRtcActionResult)

    // 结束聊天回调
    fun onStopChatResult(result: LiveChatRtcActionResult, @BIMHangOutType type: Int)

    // 音视频质量上报接口
    fun requestMediaReport(liveRoomId: String?, orderId: String?, action: Int?, streamErrorRate: Float?)

    // 错误回调
    fun onError(errorCode: Int, errorMsg: String)

    // 远端视频画面就绪回调
    fun onRemoteVideoViewReady()

    // 收到bim呼叫消息
    fun onReceiveInvited()

    // 收到bim取消呼叫
    fun onReceiveInviteCanceled()
}
