package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.State

/**
 * Open so the nested sealed families below can extend it; every one of them is also an Action
 * through this class.
 */
open class LiveAction : Action{
    /**
     * Sealed, so a when over these subtypes can be exhaustive, and adding a subtype makes such
     * whens fail to compile until it is handled. The Long amounts have no range check here.
     */
    sealed class TScoreAction: LiveAction() {

        //t豆余额初始化action
        object TDouInit : TScoreAction()

        /**
         * 刷新t豆余额的Action
         */
        object TDouRefresh: TScoreAction()

        /**
        *表示t豆是否有变化的action
        */
        data class TDouChange(
                val tScore: Long
        ):TScoreAction()

        /**
         * T豆消耗
         */
        data class TDouConsume(val tScore: Long) : TScoreAction()

        /**
         * T豆恢复
         */
        data class TDouRecover(val tScore: Long) : TScoreAction()

        /**
         * T豆设置指定值
         */
        data class TDouSetValue(val tScore: Long) : TScoreAction()
    }

    /**
     * Same sealed rule as TScoreAction; pScore is also an unchecked Long.
     */
    sealed class BearPawAction: LiveAction() {

        /**
         * 熊掌余额刷新
         */
        object BearPawRefresh : BearPawAction()

        /**
         * 熊掌余额改变
         */
        data class BearPawChanged(
            val pScore: Long
        ) : BearPawAction()

        /**
         * 熊掌消耗
         */
        data class BearPawConsume(val pScore: Long) : BearPawAction()

        /**
         * 熊掌恢复
         */
        data class BearPawRecover(val pScore: Long) : BearPawAction()
    }

    /**
     * 转发
     */
    sealed class ForwardAction : LiveAction() {
        companion object {
            const val KEY = "forward"
        }

        /**
         * 隐藏
         */
        object Empty : ForwardAction(), State

        /**
         * 个人详情页面
         */
        data class PersonalDetail(val scheme: String?) : ForwardAction(), State

        /**
         * 招呼私信
         */
        data class PersonalChat(val id: String) : ForwardAction(), Login, State

        /**
         * 举报
         */
        data class Report(val id: String, val roomId: String) : ForwardAction(), State

        /**
         * 禁言
         */
        data class Silence(val id: String, val roomId: String, val name: String) : ForwardAction(), State

        /**
         * 二次禁言
         */
        data class SilenceConfirm(val id: String, val roomId: String) : ForwardAction(), State

        /**
         * 禁言结果
         */
        data class SilenceResult(val state: Boolean) : ForwardAction(), State
    }

    /**
     * 导购卡片Action
     */
    sealed class ShoppingTipAction : LiveAction() {

        // 显示导购卡片
        object ShowShoppingTip : ShoppingTipAction()

        // 隐藏导购卡片
        object HideShoppingTip : ShoppingTipAction()

    }

    /**
     * IM请求 Action
     */
    sealed class IMAction: LiveAction() {
        /**
         * As both Action and State, this single object can be dispatched and also held as state.
         */
        object EnterLive : IMAction(), State
    }

    /**
     * Marker interface with no members; PersonalChat mixes it in, so a type check can single it
     * out.
     */
    interface Login : Action

}
