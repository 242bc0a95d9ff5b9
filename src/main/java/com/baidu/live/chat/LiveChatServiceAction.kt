/*
 * Defines the closed set of actions the live chat service passes through the LiveAction frame,
 * with singleton objects for events without data and data classes carrying their payload, so a
 * when over LiveChatServiceAction can cover every case.
 */
package com.baidu.live.chat

import com.baidu.live.arch.frame.State
import com.baidu.live.chat.context.BIMHangOutType
import com.baidu.live.chat.context.LiveChatRtcActionResult
import com.baidu.live.chat.data.LiveChatServiceOptResult
import com.baidu.searchbox.live.frame.LiveAction

sealed class LiveChatServiceAction : LiveAction(){
    data class ChatQueueJoined( val interval: Int): LiveChatServiceAction()
    object ChatQueueLeaved : LiveChatServiceAction()
    object ShowReplyAction : LiveChatServiceAction()
    object HideReplyAction : LiveChatServiceAction()
    /**
     * Besides being an action, this object also implements State, so the same singleton can be
     * handled wherever a State is expected.
     */
    object ReplyAcceptClick: LiveChatServiceAction(), State
    object ReplyRefuseClick : LiveChatServiceAction()
    object StopChatClick : LiveChatServiceAction()
    data class StopChatResultAction(var result: LiveChatRtcActionResult,
                                    @BIMHangOutType val type: Int): LiveChatServiceAction()
    /**
     * isMute is nullable, so receivers must handle null as well as true and false.
     */
    data class MuteStatusChangedAction(val isMute : Boolean?) : LiveChatServiceAction()
    object CloseChatClick: LiveChatServiceAction()
    data class GenTokenSuccess(val result: LiveChatServiceOptResult?): LiveChatServiceAction()
    data class AudioChatOrderId(val orderId: String?): LiveChatServiceAction()
    data class MediaReportSuccess(val orderId: String?,
                                  var action: Int?): LiveChatServiceAction()
    data class MediaReportFail(val orderId: String?,
                               var action: Int?): LiveChatServiceAction()
}
