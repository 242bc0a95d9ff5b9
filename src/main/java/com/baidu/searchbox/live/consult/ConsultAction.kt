/*
 * Defines the events the consult feature sends through the Action framework. The nested subclasses
 * include a question tip bubble, an exit tip dialog and report events for the link-choose, pay,
 * comment, consult-list and ask panels. Most report events carry a string value naming what was
 * shown or clicked, plus an ext JSON payload. The companion's constants supply those values and
 * the sales codes.
 */
package com.baidu.searchbox.live.consult

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.frame.LiveAction
import org.json.JSONObject

/**
 * Open so the nested cases can subclass it; each case carries only the data its handler needs.
 */
open class ConsultAction : Action {

    data class ShowQuestionTipBubble(
        val text: String,
        val showDuration: Long
    ) : ConsultAction()

    object UBCReportLinkChooseShow : ConsultAction()  // 连线弹窗曝光
    /**
     * The value field takes one of the LINK_CHOSE_UBC_VALUE_* strings below.
     */
    data class UBCReportLinkChooseClick(val value: String) : ConsultAction()

    /**
     * JSONObject does not override equals, so two of these with equal JSON content compare unequal
     * unless they share the same ext instance.
     */
    data class UBCReportPayPanelShow(
        val value: String,
        val ext: JSONObject
    ) : ConsultAction()

    data class UBCReportPayPanelClick(
        val value: String,
        val ext: JSONObject
    ) : ConsultAction()

    data class UBCReportCommentPanelShow(
        val ext: JSONObject
    ) : ConsultAction()
    data class UBCReportCommentPanelClick(
        val ext: JSONObject
    ) : ConsultAction()

    data class UBCReportConsultListShow(
        val value: String,
        val ext: JSONObject
    ) : ConsultAction()
    data class UBCReportConsultListClick(
        val value: String,
        val ext: JSONObject
    ) : ConsultAction()
    data class UBCReportConsultAskShow(
        val value: String,
        val ext: JSONObject
    ) : ConsultAction()

    data class UBCReportConsultAskClick(
        val value: String,
        val ext: JSONObject
    ) : ConsultAction()

    data class UBCReportConsultList1V1Click(
        val value: String,
        val ext: JSONObject
    ) : ConsultAction()

    /**
     * With the default false, ShowExitTipDialog() can be sent without arguments.
     */
    data class ShowExitTipDialog(
        val close: Boolean = false
    ) : ConsultAction()

    companion object {
        /**
         * These two key names sit beside the sales codes 0, 1 and 2 declared below.
         */
        const val CONSULT_LIST_UBC_KEY_SALES = "sales"
        const val CONSULT_LIST_UBC_KEY_ANONYMOUS = "anonymous"
        const val CONSULT_LIST_UBC_KEY_SALES_DEFAULT = 0 // 默认
        const val CONSULT_LIST_UBC_KEY_SALES_SP = 1
        const val CONSULT_LIST_UBC_KEY_SALES_FREE = 2 //免费

        const val CONSULT_LIST_UBC_VALUE_PANEL = "consultation_float"
        const val CONSULT_LIST_UBC_VALUE_ASKBTN = "consult_words"
        const val CONSULT_LIST_UBC_VALUE_MINE = "consult_myorder"
        const val CONSULT_LIST_UBC_VALUE_CANCELBTN = "consult_cancel_btn"
        const val CONSULT_LIST_UBC_VALUE_DESC = "consult_explain"
        const val CONSULT_LIST_UBC_VALUE_CHATBTN = "consult_link"
        const val CONSULT_LIST_UBC_VALUE_CLICK_MORE = "moreservice_btn"
        const val CONSULT_LIST_UBC_VALUE_CLICK_BUY = "buy_btn"
        const val CONSULT_LIST_UBC_VALUE_TBEAN = "Recharge_Tcoin"
        const val CONSULT_LIST_UBC_VALUE_ONE2ONE = "1v1_icon"
        const val CONSULT_LIST_UBC_VALUE_ONE2ONE_CARD = "1v1_card"
        // 全部评价
        const val CONSULT_LIST_UBC_VALUE_ALL_EVALUATE = "allevaluate_btn"

        const val CONSULT_LIST_UBC_VALUE_ASK_PANEL = "wordsInput_float"
        /**
         * This string also appears in PAY_PANEK_UBC_VALUE_CLICK_CLOSE and
         * LINK_CHOSE_UBC_VALUE_PANEL_CLOSE, so the value alone does not identify the panel; the
         * action type carrying it does.
         */
        const val CONSULT_LIST_UBC_VALUE_ASK_CLOSE = "close_btn"
        const val CONSULT_LIST_UBC_VALUE_ASK_SUBMIT = "Submit_btn"

        const val CONSULT_COMMENT_UBC_VALUE_PANEL = "evaluate_float"
        const val CONSULT_COMMENT_UBC_VALUE_PANEL_CLICK = "Submit_btn"

        const val PAY_PANEK_UBC_VALUE_CLICK_RECHARGE = "Recharge_btn"
        const val PAY_PANEK_UBC_VALUE_CLICK_PAY = "pay_btn"
        const val PAY_PANEK_UBC_VALUE_CLICK_CLOSE = "close_btn"

        const val LINK_CHOSE_UBC_VALUE_PANEL = "linksChoose_float"
        const val LINK_CHOSE_UBC_VALUE_PANEL_SUBMIT = "Submit_btn"
        const val LINK_CHOSE_UBC_VALUE_PANEL_CLOSE = "close_btn"

        /**
         * Two distinct codes, 1 and 2, tell the pay modes apart.
         */
        const val CONSULT_PAY_WORD = 1
        const val CONSULT_PAY_CHAT = 2
    }

    /**
     * Extends LiveAction, not ConsultAction. The private constructor means only types declared
     * inside it can subclass it.
     */
    abstract class TopBarAction private constructor() : LiveAction() {

        object StartShowRankingEntrance : TopBarAction()
    }
}
