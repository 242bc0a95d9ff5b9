package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.data.bean.CollectionModel

/**
 * Sealed, so every action type is declared in this file and a `when` over LiveAction can be
 * exhaustive without an else branch.
 */
sealed class LiveAction : Action {

    /**
     * 关于Tab页面状态改变事件
     */
    data class TabGuildVisible(val visible: Boolean) : LiveAction()

    /**
     * 路由跳转事件
     */
    data class RouterAction @JvmOverloads constructor(val scheme: String?, val isJumpRouter: Boolean = true) : LiveAction()

    /**
     * 夜间模式状态改变
     */
    data class NightModeChangeAction(val isNightMode: Boolean) : LiveAction()

    /**
     * 网络状态改变
     */
    data class NetWorkChangeAction(val connect: Boolean) : LiveAction()

    /**
     * 关于收藏页面的事件
     */
    sealed class CollectionAction : LiveAction() {

        // 收藏列表事件回传
        data class CollectionResult(val model: CollectionModel) : LiveAction()

        // 点击列表
        data class CollectionItemClick(val roomId: String?) : LiveAction()
        /**
         *  接收到切换到收藏Tab的UI信号
         */
        object SwitchedCollectTab : LiveAction()
    }

    /**
     * commonbar相关的UBC打点事件
     */
    sealed class CommonbarUbcAction : LiveAction() {
        /**
         * The argument-free events are singleton objects, so one shared instance is dispatched
         * each time and can be matched by identity.
         */
        object InputBoxShow:CommonbarUbcAction()
        object InputBoxClick:CommonbarUbcAction()
        object TopBarLiveInfoTitleShow:CommonbarUbcAction()
        object TopBarLiveInfoTitleClick:CommonbarUbcAction()
        object ShopCarShow:CommonbarUbcAction()
        object ShopCarClick:CommonbarUbcAction()
        object AskAnswerBarShow:CommonbarUbcAction()
        object AskAnswerBarClick:CommonbarUbcAction()
        object SendMsgClick:CommonbarUbcAction()

        object AudioChatBarShow:CommonbarUbcAction()
        object PayAudioChatBarShow:CommonbarUbcAction()
        object PayAudioChatGuideShow:CommonbarUbcAction()
        object AudioChatBarClick:CommonbarUbcAction()
        object PayAudioChatBarClick:CommonbarUbcAction()
        object PayAudioChatGuideClick:CommonbarUbcAction()
        object GiftBarShow:CommonbarUbcAction()
        object GiftBarClick:CommonbarUbcAction()
        object ShowConsultLiveHealthEnter:CommonbarUbcAction()
        object ClickConsultLiveHealthEnter:CommonbarUbcAction()
        /**
         * Data classes compare by their fields, so two events with the same values are equal.
         */
        data class ConsultLiveHealthTab(val value:String, val isShow:Boolean):CommonbarUbcAction()
        data class ShortCutChatReportAction(val type:String, val pos:Int, val text:String):CommonbarUbcAction()
        /**
         * This event carries the star state in isStar rather than using separate show objects.
         */
        data class StarIconShow(val isStar:Boolean):CommonbarUbcAction()
    }
}
