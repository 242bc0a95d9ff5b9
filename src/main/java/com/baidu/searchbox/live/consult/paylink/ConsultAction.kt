/*
 * Declares the messages of the consult feature as types nested under ConsultAction: parameterless
 * singletons for plain commands and data classes for payloads. Many of them also implement State,
 * so one value can be dispatched as an action and also held as state. Several nested types extend
 * LiveAction instead of ConsultAction, so a match on ConsultAction alone does not catch them.
 */
package com.baidu.searchbox.live.consult.paylink

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListResp
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveExclusiveConsultListResp
import com.baidu.searchbox.live.frame.LiveAction

/**
 * Open so the nested types can extend it; it declares no members of its own.
 */
open class ConsultAction : Action {
    object OpenConsultListPanel : ConsultAction()

    object CloseConsultListPanel : ConsultAction()

    object OpenExclusiveConsultListPanel : ConsultAction()

    /**
     * ConsultListResultError carries the same source field, so both outcomes of a list request can
     * be keyed by one source value.
     */
    data class ConsultListResultSuccess(
        val liveConsultListResp: LiveConsultListResp,
        val source: String
    ) : ConsultAction(), State

    data class ExclusiveConsultListResultSuccess(
        val liveConsultListResp: LiveExclusiveConsultListResp
    ) : ConsultAction(), State

    object ExclusiveConsultListResultError : ConsultAction(), State

    data class ConsultListResultError(val source: String) : ConsultAction(), State

    /**
     * Extends LiveAction rather than ConsultAction; its fields are var, so a handler can change
     * them after dispatch.
     */
    data class ShowConsultIntruduceAction(
        var url: String,
        var from: String
    ) : LiveAction()

    data class AskConsultCancelSuccess(
        val roomId: String,
        val order_id: String,
        val ask_id: String
    ) : ConsultAction(), State

    object AskConsultCancelError : ConsultAction(), State

    data class ChatConsultCancelSuccess(
        val roomId: String,
        val order_id: String
    ) : ConsultAction(), State

    object ChatConsultCancelError : ConsultAction(), State

    data class ShowConsultAskPanel(
        val info: LiveConsultListConfInfo,
        val source: String
    ) : ConsultAction(), State

    object HideConsultAskPanel : ConsultAction(), State

    object ShowAnswerDialog : ConsultAction()

    /**
     * orderId and orderType may be null.
     */
    data class ShowConsultCommentAction(
        var orderId: String?,
        var orderType: Int?,
        var title: String,
        var isChat: Boolean,
        var anonmous: Boolean
    ) : LiveAction()

    /**
     * Sealed, so a when over ConsultPay is exhaustive with only its two cases.
     */
    sealed class ConsultPay : LiveAction() {
        data class VoiceConsultActon(
            var dataList: ArrayList<LiveConsultListConfInfo>,
            var consultInfo: LiveConsultListConfInfo
        ) : ConsultPay()

        data class WordConsultActon(
            var consultInfo: LiveConsultListConfInfo,
            val source: String
        ) : ConsultPay()
    }

    data class ShowConsultChatChoiceAction(
        var dataList: ArrayList<LiveConsultListConfInfo>
    ) : LiveAction()

    /**
     * Being objects, these two are singletons and are matched by identity.
     */
    object RefreshConsultList : ConsultAction()

    object RefreshConsultListData : ConsultAction()
}
