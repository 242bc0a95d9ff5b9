/*
 * Declares the fixed set of actions for the consult QA card component as LiveAction subtypes.
 * Actions that carry data are data classes holding nullable card beans, lists or strings, and
 * actions that carry none are singleton objects.
 */
package com.baidu.searchbox.live.consult.component

import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.frame.LiveAction

/**
 * Because the class is sealed, every subtype is declared here, so a when over it can be exhaustive
 * without an else branch.
 */
sealed class ConsultQaCardAction : LiveAction() {
    data class ShowCardEntrance(val showCardInfoBean: LiveQaCardInfoBean?) : ConsultQaCardAction()

    object EntranceShowTheme : ConsultQaCardAction()

    data class InsertCard(val card: LiveQaCardInfoBean?) : ConsultQaCardAction()

    object HideCardEntrance : ConsultQaCardAction()

    object ShowCardListH : ConsultQaCardAction()

    object ShowCardList : ConsultQaCardAction()

    object HideCardList : ConsultQaCardAction()

    object ReturnHideCardList : ConsultQaCardAction()

    object ShowConsultBottomBar : ConsultQaCardAction()

    object HideConsultBottomBar : ConsultQaCardAction()

    data class ShowCardEntranceDone(val isShow: Boolean) : ConsultQaCardAction()

    /**
     * The list may be null, which is a separate case from an empty list.
     */
    data class UpdateCardList(val cardList: List<LiveQaCardInfoBean>?) : ConsultQaCardAction()

    /**
     * orderUrl defaults to null, so callers may omit it.
     */
    data class ShowTip(val tipType: String?,
                       val uid: String?,
                       val askId: String?,
                       val content: String?,
                       val orderUrl : String? = null) : ConsultQaCardAction()

    data class UpdateCardReplay(val card: LiveQaCardInfoBean?) : ConsultQaCardAction()

    data class AnswerEnd(val card: LiveQaCardInfoBean?) : ConsultQaCardAction()
}
