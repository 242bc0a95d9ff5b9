package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.ala.ChatMessage

// The nested IMAction hierarchy holds the IM message, result, logging and dialog actions.
sealed class LiveAction : Action {

    sealed class IMAction : LiveAction() {
        /**
         * The push classes also implement State, so one value acts as both action and state. As
         * data classes, two pushes with equal lists compare equal.
         */
        data class IMPushRtmpChange(val data: List<LiveMessageBean>): IMAction(), State

        data class IMPushStickMessage(val data: List<LiveMessageBean>): IMAction(), State

        data class IMPushDeleteMessage(val data: List<LiveMessageBean>): IMAction(), State

        /**
         * Carries a second Action alongside the messages, so one push can wrap another action.
         */
        data class IMPushServer(val data: List<LiveMessageBean>, val actionType: Action): IMAction(), State

        data class IMPushTaskMessage(val data: List<LiveMessageBean>): IMAction(), State


        data class IMPushLiveShowMsg(val data: List<ChatMessage>): IMAction(), State

        data class CommonMessage(val roomId: Long, val castId: Long, val optCode: Int, val optExt: String) : IMAction()

        data class CommonResult(val resCode: Int, val castId: Long, val roomId: Long) : IMAction()

        /**
         * Actions with no payload are objects, so every dispatch uses the same instance.
         */
        object NotifySendMsgFinish : IMAction()

        object Error : IMAction()

        object ForceRefresh : IMAction()

        object HideIMArea : IMAction()

        object ShowIMArea : IMAction()

        data class IMUbcLogChatMsg(val chatNum: Int): IMAction()

        data class IMUbcLogGiftMsg(val giftNum: Int): IMAction()

        object IMUbcLogChatLeave : IMAction()

        data class ShowAuctionDialog(val taskServiceInfo: String) : IMAction()
    }
}
