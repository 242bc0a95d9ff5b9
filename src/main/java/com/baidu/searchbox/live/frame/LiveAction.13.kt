package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action

/**
 * Open rather than sealed, so actions outside these groups can still extend it, and a when over
 * LiveAction needs an else branch.
 */
open class LiveAction : Action {

    /**
     * Each nested group is sealed, so a when over a single group can be exhaustive without an else
     * branch.
     */
    sealed class InputAction : LiveAction() {
        data class QuestioningInputTips(
            val noticeText: String,
            val hintText: String,
        ) : InputAction()
    }

    sealed class PanelVisibleAction : LiveAction() {

        /**
         * 显示banner
         */
        data class Show(val autoDismiss : Boolean): PanelVisibleAction()

        /**
         * 隐藏banner
         */
        object Hide : PanelVisibleAction()

        /**
         * banner显示状态
         */
        data class OnVisible(val shown:Boolean) : PanelVisibleAction()

        object OnEndShow : PanelVisibleAction()


    }

    sealed class AudioAction : LiveAction() {
        object AudioStopPlay : AudioAction()

    }

    sealed class UbcAction : LiveAction() {

        object BeginPlayDuration : UbcAction()
        object EndPlayDuration : UbcAction()
        object BeginVideoCarlton : UbcAction()
        /**
         * remoteServerIp is nullable, so handlers must accept a missing address.
         */
        data class EndVideoCarlton(val remoteServerIp: String?) : UbcAction()
        object BeginVideoFirstFrame : UbcAction()
        data class EndVideoFirstFrame(val remoteServerIp: String?) : UbcAction()
        object EndUIDraw : UbcAction()
        data class ReportClick(val value: String): UbcAction()
        data class ReportAction(val type:String, val value: String): UbcAction()
        object EnterRoomAction : UbcAction()
        object ExitRoomAction : UbcAction()

    }

    sealed class RecommendMoreUbcAction : LiveAction() {
        data class RecommenMoreEvent(
            val type:String,
        ) : RecommendMoreUbcAction()

        object RecommenMoreFloatShowEvent : RecommendMoreUbcAction()
        object RecommenMoreFloatCloseEvent : RecommendMoreUbcAction()
        data class RecommendMoreItemEvent(
            val type: String,
            val pos: Int,
            val roomId: String,
            val feedId: String
        ) : RecommendMoreUbcAction()
        object RecommendMoreFlingEvent : RecommendMoreUbcAction()
    }

}
