/*
 * Declares a closed set of audio chat event actions, each a LiveAction subtype whose fields carry
 * the values for one event. Because the hierarchy is sealed, a when over AudioChatUbcAction can
 * cover every case without an else branch.
 */
package com.baidu.live.chat.ubc

import com.baidu.searchbox.live.frame.LiveAction
import org.json.JSONObject

/**
 * Being sealed, it cannot be subclassed outside its own package and module, so a when over it can
 * be checked for exhaustiveness.
 */
sealed class AudioChatUbcAction : LiveAction() {

    data class AudioChatListShow(val hasPayButton: Int) : AudioChatUbcAction()
    data class AudioChatUbcPay(val type: String, val value: String?) : AudioChatUbcAction()
    data class AudioChatListClick(val value: String) : AudioChatUbcAction()
    data class AudioChatCancelShow(val isPay: Int) : AudioChatUbcAction()
    data class AudioChatCancelClick(val value: String, val isPay: Int) : AudioChatUbcAction()
    /**
     * logId is nullable but defaults to an empty string, so callers that omit it pass "" while an
     * explicit null is still allowed.
     */
    data class AudioChatApplyResult(val value: String, val logId: String? = "", val isPay: Int) : AudioChatUbcAction()
    data class AudioChatCancelResult(val value: String, val type: Int, val logId: String? = "", val isPay: Int) : AudioChatUbcAction()

    data class AudioChatInvitationShow(val isPay: Int) : AudioChatUbcAction()
    data class AudioChatInvitationClick(val value: String, val isPay: Int) : AudioChatUbcAction()
    data class AudioChatAcceptResult(val value: String, val isPay: Int) : AudioChatUbcAction()

    /**
     * A singleton with no fields, since this event carries no values; every use shares the one
     * instance.
     */
    object AudioChatPendantShow : AudioChatUbcAction()
    data class AudioChatPendantClick(val value: String) : AudioChatUbcAction()

    data class AudioChatHangOutShow(val value: Int, val isPay: Int) : AudioChatUbcAction()
    data class AudioChatHangOutClick(val value: String, val type: Int, val isPay: Int) : AudioChatUbcAction()
    data class AudioChatHangOutResult(val value: Int, val isPay: Int, val payMoney: Long?) : AudioChatUbcAction()

    /**
     * id defaults to "1799" and type to null, so only value and ext must be given, and ext may be
     * null.
     */
    data class AudioChatRTCStatus(val id: String = "1799", val value: String?, val type: String? = null, val ext: JSONObject?) : AudioChatUbcAction()
}
