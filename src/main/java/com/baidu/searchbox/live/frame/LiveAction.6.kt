package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.api.imx.mode.LiveSendMessage

// The nested IMAction subclasses model the instant-messaging actions a live room can dispatch.
open class LiveAction : Action {

    /**
     * Sealed, so a when over IMAction can list every variant without an else branch.
     */
    sealed class IMAction : LiveAction() {

        data class ExitLive(
            val roomId: String
        ) : IMAction()

        /**
         * isReliable defaults to false when omitted.
         */
        data class JoinRoom(
            val castId: Long,
            val url: String,
            val pullInterval: Int,
            val isReliable : Boolean = false
        ) : IMAction()

        data class LeaveRoom(
            val castId: Long
        ) : IMAction()

        /**
         * A single shared instance with no fields.
         */
        object CloseIM : IMAction()

        /**
         * Also implements State, so this value can serve as both an action and a state. actionType
         * holds another IMAction of any variant.
         */
        data class JoinRoomStatus(
            val castId: Long,
            val resCode: Int,
            val actionType: IMAction
        ) : IMAction(), State

        data class FetchMessage(
            val isNew: Boolean,
            val castId: Long,
            val minId: Long,
            val maxId: Long
        ) : IMAction()

        data class FetchFirstMessage(
            val castId: Long,
            val count: Int
        ) : IMAction()

        data class ReceiveMessage(
            val castId: Long
        ) : IMAction()

        data class SendMessage(
            val castId: Long,
            val sendMessage: LiveSendMessage
        ) : IMAction()

        data class SeiImMessage(
                val castId : Long,
                val imMsg: String
        ) : IMAction()

        /**
         * message defaults to null.
         */
        data class SendMessageResult(
            val castId: Long,
            val resCode: Int,
            val message: LiveMessageBean? = null
        ) : IMAction()

        data class DeleteMessage(
            val roomId: String,
            val castId: Long,
            val msgId: Long
        ) : IMAction()
    }

}
