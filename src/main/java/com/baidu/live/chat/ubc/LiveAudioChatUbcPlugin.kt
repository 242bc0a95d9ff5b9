/*
 * Turns audio chat actions carried in a LiveState into LiveUbc.reportCommonEvent calls. Each
 * branch of subscribe picks an event id from the companion constants, a type (show, click or
 * status), a value that is either a fixed string or taken from the action, and an optional JSON
 * object of extra fields such as the pay flag and log id. Actions that match no branch are
 * ignored, because the when has no else. The RTC status action is the one case that brings its own
 * id, type and extra data.
 */
package com.baidu.live.chat.ubc

import com.baidu.searchbox.live.component.LiveUbcPlugin
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUbc
import org.json.JSONObject

/**
 * 连麦 UBC
 */
class LiveAudioChatUbcPlugin : LiveUbcPlugin() {

    /**
     * Several actions share one id and differ only by type and value: the dialog id covers the
     * cancel, invitation and hang-up dialogs, and the result id covers apply, cancel, accept and
     * hang-up outcomes.
     */
    companion object {
        //连麦进场浮层曝光和点击
        const val UBC_AUDIO_CHAT_LIST_ID = "1796"

        //连麦投放利率面板曝光事件
        const val UBC_AUDIO_CHAT_PAY = "1917"

        //连麦挂件曝光和点击
        const val UBC_AUDIO_CHAT_PENDANT_ID = "1797"

        //连麦弹窗
        const val UBC_AUDIO_CHAT_DIALOG_ID = "1798"

        //连麦结果
        const val UBC_AUDIO_CHAT_RESULT_ID = "1799"

        const val UBC_AUDIO_CHAT_EXT_ID = "1867"
    }

    override fun subscribe(state: LiveState) {
        // Copied into a local val so each is-check smart-casts it, letting the branches read the
        // action's own fields.
        val action = state.action
        when (action) {
            is AudioChatUbcAction.AudioChatListShow -> {
                val data = JSONObject()
                // Here the pay field comes from hasPayButton, while the other branches use isPay.
                data.put("pay", action.hasPayButton)
                //连麦进场浮成曝光 比例
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_LIST_ID,
                    LiveUbc.UBC_SHOW,
                    "link_fuceng",
                    data,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatUbcPay -> {
                //投放报价面板曝光
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_PAY,
                    action.type,
                    action.value,
                    null,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatListClick -> {
                //连麦进场浮成点击 比例
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_LIST_ID,
                    LiveUbc.UBC_CLICK,
                    action.value,
                    null,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatCancelShow -> {
                //取消弹窗曝光
                val data = JSONObject()
                data.put("pay", action.isPay)
                // The cancel dialog show uses the fixed value cancel_sure. The matching click
                // below reports the tapped value from the action under the same dialog id.
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_DIALOG_ID,
                    LiveUbc.UBC_SHOW,
                    "cancel_sure",
                    data,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatCancelClick -> {
                //取消弹窗-取消按钮点击
                val data = JSONObject()
                data.put("pay", action.isPay)
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_DIALOG_ID,
                    LiveUbc.UBC_CLICK,
                    action.value,
                    data,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatApplyResult -> {
                val data = JSONObject()
                data.put("pay", action.isPay)
                // Adding log_id lets this apply result be matched with other events that carry the
                // same id.
                data.put("log_id", action.logId)
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_RESULT_ID,
                    LiveUbc.UBC_STATUS,
                    action.value,
                    data,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatCancelResult -> {
                val data = JSONObject()
                // For a cancel result, the action's type becomes the cancel_type field, while its
                // value is sent as the event value.
                data.put("cancel_type", action.type)
                data.put("log_id", action.logId)
                data.put("pay", action.isPay)
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_RESULT_ID,
                    LiveUbc.UBC_STATUS,
                    action.value,
                    data,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatInvitationShow -> {
                val data = JSONObject()
                data.put("pay", action.isPay)
                // The invitation dialog is told apart from the cancel and hang-up dialogs only by
                // its fixed value can_link, since all three share the dialog id.
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_DIALOG_ID,
                    LiveUbc.UBC_SHOW,
                    "can_link",
                    data,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatInvitationClick -> {
                val data = JSONObject()
                data.put("pay", action.isPay)
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_DIALOG_ID,
                    LiveUbc.UBC_CLICK,
                    action.value,
                    data,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatAcceptResult -> {
                //点击接受邀请时
                val data = JSONObject()
                data.put("pay", action.isPay)
                // An accepted invitation is reported as a status under the result id, the same id
                // used by the apply and cancel results.
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_RESULT_ID,
                    LiveUbc.UBC_STATUS,
                    action.value,
                    data,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatPendantShow -> {
                // 图标曝光
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_PENDANT_ID,
                    LiveUbc.UBC_SHOW,
                    "link_float",
                    null,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatPendantClick -> {
                // 图标点击
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_PENDANT_ID,
                    LiveUbc.UBC_CLICK,
                    action.value,
                    null,
                    state
                )
            }


            //主播挂断打点
            is AudioChatUbcAction.AudioChatHangOutShow -> {
                val data = JSONObject()
                // In this show event the action's value goes into window_type and the event value
                // is fixed as end_link. In the click branch below, window_type comes from
                // action.type instead.
                data.put("window_type", action.value)
                data.put("pay", action.isPay)
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_DIALOG_ID,
                    LiveUbc.UBC_SHOW,
                    "end_link",
                    data,
                    state
                )
            }

            //挂断确认时弹窗按钮点击
            is AudioChatUbcAction.AudioChatHangOutClick -> {
                val data = JSONObject()
                // Here action.value is the button that was tapped, so the window kind has to come
                // from action.type.
                data.put("window_type", action.type)
                data.put("pay", action.isPay)
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_DIALOG_ID,
                    LiveUbc.UBC_CLICK,
                    action.value,
                    data,
                    state
                )
            }

            //挂断按钮点击成功时
            is AudioChatUbcAction.AudioChatHangOutResult -> {
                val data = JSONObject()
                // The value goes into end_type, so every hang-up result shares the single event
                // value end_success, along with the pay flag and amount.
                data.put("end_type", action.value)
                data.put("pay", action.isPay)
                data.put("pay_money", action.payMoney)
                LiveUbc.getInstance().reportCommonEvent(
                    UBC_AUDIO_CHAT_RESULT_ID,
                    LiveUbc.UBC_STATUS,
                    "end_success",
                    data,
                    state
                )
            }

            is AudioChatUbcAction.AudioChatRTCStatus -> {
                // A null type falls back to UBC_STATUS, and a null ext becomes an empty JSONObject
                // rather than null. For example, an action with id 1799, type null and ext null
                // reports status with {}.
                LiveUbc.getInstance().reportCommonEvent(
                    action.id,
                    action.type.takeIf { it != null } ?: LiveUbc.UBC_STATUS,
                    action.value,
                    action.ext.takeIf { it != null } ?: JSONObject(),
                    state
                )
            }
        }
    }
}
