package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean

/**
 *Function:live基类Action
 */
open class LiveAction : Action {
    /**
     * Sealed, so a when over InputAction can be exhaustive without an else branch.
     */
    sealed class InputAction : LiveAction() {
        data class UpdateSendStatus(val isSending: Boolean) : InputAction()
        data class UpdateSendQuestionStatus(val isSending: Boolean) : InputAction()
        /**
         * Also implements Login, so this action matches both InputAction and Login checks.
         * atInfoBean defaults to null.
         */
        data class InputMethodShow(val atInfoBean: LiveMessageBean? = null) : InputAction(), Login
        data class OnInputMethodShow(val height: Int, val source: String, val editHeight: Int, val quickHeight: Int) : InputAction()
        data class OnInputEditHeightChanged(val height: Int, val source: String, val editHeight: Int, val quickHeight: Int) : InputAction()
        object OnInputMethodHide : InputAction()
        data class RequestShowSoftInput(val source: String, val type: Int, val replay: LiveMessageBean) : InputAction()
        data class RequestShowQuestionInput(val source: String, val type: Int, val replay: LiveMessageBean) : InputAction()
        object RequestHideSoftInput : InputAction()
        data class Questioning(val roomId: String, val content: String, val source: String) : InputAction()
        data class QuestioningResultSuccess(val source: String, val qid: String?) : InputAction()
        data class QuestioningResultError(val errorType: Int, val source: String) : InputAction()
    }
    /**
     * Marker with no members. Because it extends Action, any action can opt in alongside its own
     * hierarchy.
     */
    interface Login : Action

}
