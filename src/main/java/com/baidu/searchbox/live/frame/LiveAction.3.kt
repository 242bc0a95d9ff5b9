package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.interfaces.service.LoginResult
import org.json.JSONObject

// Nested action types for loading, closing the room, operator results, ban-word status,
// login and the exit guide.
open class LiveAction : Action {

    sealed class LiveLoadingAction : LiveAction() {
        data class StartLoading(val delay: Long = 0) : LiveLoadingAction()
        object StopLoading : LiveLoadingAction()
    }

    data class CloseRoomAction(val json: JSONObject) : LiveAction()

    sealed class LiveOperatorMsgResult : LiveAction() {
        object OperatorSuccess : LiveOperatorMsgResult()
        object OperatorError : LiveOperatorMsgResult()
    }

    sealed class LiveUserBanWordsStatus : LiveAction() {
        data class UserBanWordsStatus(val status: Int) : LiveUserBanWordsStatus()
    }

    /**
     * Both an Action and a State, so login outcomes can be dispatched and also held as state.
     */
    sealed class LoginAction : LiveAction(), State {
        data class Result(@LoginResult val state: Int) : LoginAction()
        data class GoLogin(val action: Action? = null) : LoginAction()
        companion object {
            const val KEY = "login"
        }
    }

    sealed class ExitGuideAction : LiveAction() {
        /**
         * This extends LiveAction directly, not ExitGuideAction, so a `when` over ExitGuideAction
         * does not match it.
         */
        data class ShowExitGuide(val bean: LiveBean?) : LiveAction()

        sealed class Ubc {
            /**
             * A separate singleton from the ShowExitGuide data class above; it carries no bean and
             * is not an ExitGuideAction either.
             */
            object ShowExitGuide : LiveAction()
        }
    }
}
