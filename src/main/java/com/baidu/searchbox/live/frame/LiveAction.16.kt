package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.data.bean.CollectionMixModel

open class LiveAction : Action {

    /**
     * The nested classes extend LiveAction directly, not CollectionMixAction, so an
     * is-CollectionMixAction check never matches them.
     */
    sealed class CollectionMixAction : LiveAction() {
        data class CollectionMixSuccess(val model: CollectionMixModel) : LiveAction()
        data class CollectionMixError(val exception: Exception) : LiveAction()
        /**
         * clickFrom is a var and part of equals and hashCode, so changing it after use as a map
         * key breaks lookup.
         */
        data class CollectionMixItemClick(val roomId: String?, val clickTime: Long, var clickFrom: String) : LiveAction()
    }

    data class ShowGoodsCart(val period: Int) : LiveAction()

    /**
     * Single shared instances that carry no data.
     */
    object PreviewTimeSave : LiveAction()
    object PreviewEnd : LiveAction()
    object PreviewPaySuc : LiveAction()
    data class PreviewTipShow(val height: Int) : LiveAction()
    data class PreviewTipHide(val height: Int) : LiveAction()
    data class ShoppingTipShow(val height: Int) : LiveAction()
    data class ShoppingTipHide(val height: Int) : LiveAction()
    
    // 问答气泡显示/隐藏
    data class AskAnswerBubbleShow(val height: Int) : LiveAction()
    data class AskAnswerBubbleHide(val height: Int) : LiveAction()
    
    // 咨询气泡显示/隐藏
    data class ConsultTipShow(val height: Int) : LiveAction()
    data class ConsultTipHide(val height: Int) : LiveAction()
    
    data class UpdateQuestionStatus(val question: String, val status: Int) : LiveAction()
}
