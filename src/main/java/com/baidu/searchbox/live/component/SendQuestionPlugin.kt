/*
 * Runs the question-input dialog of a live room's Q&A flow by reacting to store actions and
 * dispatching new ones. A RequestShowQuestionInput action opens a SendQuestionDialog. Its publish
 * and shortcut callbacks check length and login, then dispatch SendQuestionInput. The same plugin
 * receives that action in subscribe and, after network and emptiness checks, turns it into
 * UpdateSendQuestionStatus and Questioning. The result returns as QuestioningResultSuccess or
 * QuestioningResultError, which resets the sending state, shows toasts and closes the dialog;
 * fields such as sendType, liveMessage, isSendClicked and needShowAskAnswerPage carry state
 * between these callbacks.
 */
package com.baidu.searchbox.live.component

import android.content.DialogInterface
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.ImageAudioMsg
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveAction.CoreAction
import com.baidu.searchbox.live.frame.LiveAction.IMAction
import com.baidu.searchbox.live.frame.LiveAction.InputAction
import com.baidu.searchbox.live.frame.LiveAction.LiveAskAnswerPageAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.imx.utils.NetWorkUtils
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LivePermission
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.SendQuestionDialog

import java.io.IOException

import org.json.JSONException

/**
 * As a Subscription of LiveState, every state change dispatched to the store reaches subscribe
 * once onCreate has registered this plugin.
 */
class SendQuestionPlugin : AbsPlugin(), Subscription<LiveState>, View.OnClickListener {


    /**
     * These values are passed as the type to showInputDialog and InputDialogModel; the only one
     * tested here is REPLNORMAL, which forces a fresh dialog and drops its reference on dismiss.
     */
    companion object {
        const val NORMAL = 0
        const val REPLNORMAL = 1
        const val REPLYROBOT = 2
        const val QUESTION = 3
    }

    private var inputDialog: SendQuestionDialog? = null
    var store: Store<LiveState>? = null
    private var liveBean: LiveBean? = null
    private var liveMessage: LiveMessageBean? = null
    /**
     * Set by showInputDialog and reused on publish, including the deferred send that runs after
     * login.
     */
    private var sendType: Int = NORMAL
    private var mToast: Toast? = null
    /**
     * Holds the source of the last show request and is cleared when the keyboard hides.
     */
    private var currentSource = ""
    /**
     * Mirrors the latest UpdateSendQuestionStatus; while it is true, the dismiss listener drops
     * the dialog reference.
     */
    private var isSending = false
    private var noticeText = ""
    private var inputHintText = ""
    /**
     * Set when publish is pressed while logged out, and consumed by the next ResSuccess that finds
     * the dialog visible.
     */
    private var isSendClicked = false
    /**
     * Set to true on every show; configuration change, live close and CloseAskAnswer set it to
     * false before dismissing, so the dismiss listener skips the page request.
     */
    private var needShowAskAnswerPage = true // 退出键盘面板后是否需要显示问答页面


    /**
     * Also drops the reference, so the next show builds a new dialog.
     */
    private fun clearClipboard() {
        inputDialog?.clearClipboard()
        inputDialog = null
    }


    override fun onCreate() {
        // Every dispatch uses a safe call, so dispatches made before this assignment do nothing.
        store = manager.store
        store?.subscribe(this)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        // Passing true dismisses the dialog but keeps the instance for reuse, and the false flag
        // stops the dismiss listener from reopening the Q&A page.
        needShowAskAnswerPage = false
        dismissDialog(true)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops state delivery after destroy.
        store?.unsubscribe(this)
    }


    private val keyboardChangeListener = object : SendQuestionDialog.OnKeyBoardListener {
        override fun onInputMethodShow(keyboardHeight: Int) {
        }

        override fun onInputMethodHide() {
            currentSource = ""
        }
    }

    fun hideInput() {
        inputDialog?.hideInput(null)
    }


    // 设置键盘面板的监听
    private val inputDialogListener = object : SendQuestionDialog.InputDialogListener {
        override fun onPublishClicked(editView: View) {
            store?.dispatch(LiveAskAnswerPageAction.ClickSendQuestionButton)
            val inputText = getInputText()
            // Length is checked on the raw text, but the text actually sent is later stripped of
            // newlines, trimmed and emoji-filtered; empty input falls through to the low-limit
            // toast below.
            if (!TextUtils.isEmpty(inputText)) {
                val min = SendQuestionDialog.MIN_NUMBERS
                val max = SendQuestionDialog.MAX_NUMBERS
                if (inputText.length < min) {
                    ToastUtils.show(context.getString(R.string.liveshow_sendmsg_lowlimit_toast, min.toString()))
                    return
                }
                if (inputText.length > max) {
                    ToastUtils.show(context.getString(R.string.liveshow_sendmsg_uplimit_toast, max.toString()))
                    return
                }
                if (AccountManager.isLogin()) {
                    // The permission check only applies once a liveBean has arrived; with no
                    // liveBean, the send goes ahead.
                    if (liveBean != null && !LivePermission.getInstance().canSendMessage()) {
                        return
                    }
                    sendMessage(sendType, liveMessage, null)
                } else {
                    // Hiding input and flagging isSendClicked lets the ResSuccess that follows
                    // login resend whatever is still in the dialog.
                    hideInput()
                    isSendClicked = true
                    toLogin()
                }
                return
            }
            ToastUtils.show(context.getString(R.string.liveshow_sendmsg_lowlimit_toast, SendQuestionDialog.MIN_NUMBERS.toString()))
        }

        override fun onShowShortCutChat(chatText: String, position: Int) {
            store?.dispatch(LiveAction.CommonbarUbcAction.ShortCutChatReportAction(LiveUbc.UBC_SHOW, position, chatText))
        }

        override fun onClickShortCutChat(chatText: String, position: Int) {
            store?.dispatch(LiveAction.CommonbarUbcAction.ShortCutChatReportAction(LiveUbc.UBC_CLICK, position, chatText))
            // Shortcut text skips the length limits, and isSendClicked is not set, so nothing is
            // resent after login.
            if (AccountManager.isLogin()) {
                if (liveBean != null && !LivePermission.getInstance().canSendMessage()) {
                    return
                }
                sendMessageContent(chatText, sendType, liveMessage, null)
            } else {
                hideInput()
                toLogin()
            }
        }

        override fun onShowInput() {
            store?.state?.liveBean?.also {
                inputDialog?.setPortrait(it)
            }
        }
    }


    private fun isLiveShopGoodWhiteList(): Boolean {
        return store?.state?.liveBean?.isLiveShopGoodWhiteList ?: false
    }


    private fun showInputDialog(type: Int, replyRobotShowContent: String?, liveMessageBean: LiveMessageBean?) {
        needShowAskAnswerPage = true
        this.liveMessage = liveMessageBean
        sendType = type
        // An existing dialog is reused unless the type is REPLNORMAL; dismissDialog only clears
        // the old reference when that dialog is visible, and it is replaced in either case.
        if (inputDialog == null || type == REPLNORMAL) {
            dismissDialog(false)
            inputDialog = SendQuestionDialog()
        }
        inputDialog?.isCancelable = false
        inputDialog?.setInputDialogListener(inputDialogListener)
        inputDialog?.isLiveShopGoodWhiteList = isLiveShopGoodWhiteList()
        // The listener is set again on each show and captures this call's type, so a reused dialog
        // applies the latest type's rule on dismiss.
        inputDialog?.setDismissListener(DialogInterface.OnDismissListener {
            if (type == REPLNORMAL || isSending) {
                inputDialog = null
            }
            if (needShowAskAnswerPage) {
                store?.dispatch(LiveAskAnswerPageAction.RequestShowAskAnswerPage(""))
            }
        })
        inputDialog?.setOnKetBoardStatusChangeListener(keyboardChangeListener)
        val displayName = liveMessageBean?.name ?: ""
        var liveanswerHintText = context.getString(R.string.liveshow_ask_answer_send_msg_edit_hint)
        // A non-empty inputHintText overrides the default hint resource.
        if (!TextUtils.isEmpty(inputHintText)) liveanswerHintText = inputHintText
        inputDialog?.setInputModel(SendQuestionDialog.InputDialogModel(type, displayName, liveanswerHintText, noticeText))
        // The dialog is only shown when the context is a FragmentActivity.
        if (context is FragmentActivity) {
            val ft = (context as FragmentActivity).supportFragmentManager.run {
                // Running pending transactions first makes isAdded reflect earlier show calls, so
                // the same fragment is not added twice.
                executePendingTransactions()
                beginTransaction()
            }
            inputDialog?.also {
                if (!it.isAdded) {
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).also { transaction ->
                        it.show(transaction, "ft")
                    }
                }
            }
        }
    }


    private fun getInputText(): String {
        return inputDialog?.getInputText() ?: ""
    }


    /**
     * Keeps the flag and the dialog's own sending state in step.
     */
    private fun setIsSending(isSending: Boolean) {
        this.isSending = isSending
        inputDialog?.setIsSending(isSending)
    }


    private fun toLogin() {
        store?.dispatch(LiveAction.IMAction.SendLogin)
    }

    private fun ableSendStatus() {
        inputDialog?.enableSendStatus()
    }

    private fun unableSendStatus() {
        inputDialog?.unableSendStatus()
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {

            is CoreAction.ResSuccess -> {
                // liveBean only changes when the state can enter; otherwise the previous value is
                // kept.
                if (state.canEnter()) {
                    liveBean = state.action.data
                }
                // The deferred send needs a visible dialog and a known liveBean; these early
                // returns leave isSendClicked set, while both branches below clear it.
                if (inputDialog?.isVisible != true) {
                    return
                }
                if (liveBean == null) {
                    return
                }
                if (state.isLogin && isSendClicked) {
                    isSendClicked = false
                    sendMessage(sendType, liveMessage, null)
                } else {
                    isSendClicked = false
                }
            }

            is InputAction.RequestShowQuestionInput -> { // 显示输入问题面板
                currentSource = state.action.source
                val type = state.action.type
                val placeholder = state.liveBean?.liveImBean?.commentTips
                showInputDialog(type, placeholder, state.action.replay)
            }

            is InputAction.UpdateSendQuestionStatus -> { // 更新发送状态
                val sending = state.action.isSending
                // Only disabling happens here; the button is re-enabled by ableSendStatus in
                // onSendQuestioningResult.
                if (sending) {
                    unableSendStatus()
                }
                setIsSending(sending)
            }

            is InputAction.SendQuestionInput -> { // 发送问题请求
                // This is the action dispatched by sendMessageContent coming back, and it is
                // routed to the network-checked overload.
                sendMessage(state.action.inputText,
                        state.action.type,
                        state.action.atInfo,
                        state.action.msg)
            }
            is IMAction.IMPushLiveClose -> { //  直播已经关闭
                this.needShowAskAnswerPage = false
                dismissDialog(false)
                inputDialog?.setIsNoticeClosed(false)
            }

            is LiveAskAnswerPageAction.CloseAskAnswer -> { // 关闭问答
                this.needShowAskAnswerPage = false
                dismissDialog(false)
            }

            is CoreAction.Detach -> {
                // Detach resets the per-room hint, notice and login-send state and discards the
                // dialog, so the next room starts fresh.
                this.needShowAskAnswerPage = true
                isSendClicked = false
                inputHintText = ""
                noticeText = ""
                clearClipboard()
                inputDialog?.setIsNoticeClosed(false)
            }

            is InputAction.QuestioningResultSuccess -> { // 发问成功
                // "normal" is the source sendMessage uses, so only that path resets the sending
                // state; "queryAsk" results just show toasts.
                if (TextUtils.equals("normal", state.action.source)) {
                    onSendQuestioningResult(true, -1)
                } else if (TextUtils.equals("queryAsk", state.action.source)) {
                    if (liveBean?.isConsultLive == true){
                        ToastUtils.show(R.string.liveshow_ask_answer_consult_ask_success)
                    }else{
                        ToastUtils.showComposeToast(context,"提问成功", "查看",2){
                            store?.dispatch(LiveAskAnswerPageAction.RequestShowAskAnswerPage(""))
                        }
                    }

                }
            }

            is InputAction.QuestioningResultError -> { // 发问失败
                if (TextUtils.equals("normal", state.action.source)) {
                    onSendQuestioningResult(false, state.action.errorType)
                } else if (TextUtils.equals("queryAsk", state.action.source)) {
                    val errorType = state.action.errorType
                    // Types 1, 2 and 3 map to failed, limited and duplicate toasts; any other
                    // value shows nothing.
                    when (errorType) {
                        1 -> ToastUtils.show(R.string.liveshow_ask_answer_ask_failed)
                        2 -> ToastUtils.show(R.string.liveshow_ask_answer_ask_limited)
                        3 -> ToastUtils.show(R.string.liveshow_ask_answer_ask_duplicate)
                    }
                }
            }

            is InputAction.QuestioningInputTips -> { // 输入框 notice 变化
                // A null notice becomes empty, and the hint override is cleared.
                noticeText = state.action.noticeText ?: ""
                inputHintText = ""
            }
        }
    }


    /**
     * Nothing happens unless the dialog is visible; on a configuration change the instance is kept
     * so showInputDialog can reuse it.
     */
    private fun dismissDialog(isConfigurationChanged: Boolean) {
        if (inputDialog?.isVisible == true) {
            inputDialog?.dismissAllowingStateLoss()
            if (!isConfigurationChanged) {
                inputDialog = null
            }
        }
    }


    /**
     * The send button and sending flag are reset first for both outcomes; the "normal" path only
     * toasts error types 1 and 2.
     */
    private fun onSendQuestioningResult(isSuccess: Boolean, errorType: Int) {
        ableSendStatus()
        setIsSending(false)
        if (!isSuccess) {
            when (errorType) {
                1 -> ToastUtils.show(R.string.liveshow_ask_answer_ask_failed)
                2 -> ToastUtils.show(R.string.liveshow_ask_answer_ask_limited)
            }
            // Pairs with the sendTimeSave made when the question was dispatched.
            LivePermission.getInstance().sendTimeClear()
            return
        }
        // On success the keyboard is hidden and the dialog is dismissed and dropped.
        ToastUtils.show(R.string.liveshow_ask_answer_ask_success_wait)
        hideInput()
        dismissDialog(false)
    }

    interface OnCallBackListener {
        fun onClick()
    }

    override fun onClick(v: View?) {
    }


    private fun sendMessage(type: Int, atInfo: LiveMessageBean?, msg: ImageAudioMsg?) {
        sendMessageContent(getInputText(), type, atInfo, msg)
    }

    private fun sendMessageContent(inputText: String, type: Int, atInfo: LiveMessageBean?, msg: ImageAudioMsg?) {
        // Newlines are removed before trimming, so " a\nb " becomes "ab".
        val currentText = inputText.replace("\n".toRegex(), "").trim()
        val text = filterEmoji(currentText) ?: ""
        // Empty text with no msg dispatches nothing.
        if (TextUtils.isEmpty(text) && msg == null) {
            return
        }
        store?.dispatch(InputAction.SendQuestionInput(text, type, atInfo, msg))
    }

    // 检查网络后发起提问请求
    private fun sendMessage(inputText: String?, type: Int, atInfo: LiveMessageBean?, msg: ImageAudioMsg?) {
        // Without a network only a toast is shown, and the sending status is left unchanged.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            ToastUtils.show(R.string.liveshow_error_network)
            return
        }
        // The cleaning is repeated because SendQuestionInput may be dispatched from other places
        // with raw text.
        val currentText = inputText?.replace("\n".toRegex(), "")?.trim() ?: ""
        val text = filterEmoji(currentText) ?: ""
        if (TextUtils.isEmpty(text) && msg == null) {
            return
        }
        if (store?.state?.liveBean == null) {
            return
        }
        // This reaches subscribe and disables the send button before the Questioning request goes
        // out.
        store?.dispatch(InputAction.UpdateSendQuestionStatus(true))
        store?.state?.liveBean?.also {
            // The "normal" source makes the result come back through onSendQuestioningResult
            // rather than the "queryAsk" toasts. A state with no liveBean returns above before
            // any action is dispatched.
            store?.dispatch(InputAction.Questioning(it.roomId, text, "normal"))
        }
        // These run right after dispatch, not after the result arrives.
        store?.dispatch(IMAction.NotifySendMsgFinish)
        LivePermission.getInstance().sendTimeSave()
    }


    /**
     * Filtering has two passes: first characters by category, then the regex overload with an
     * empty replacement; empty or null input is returned unchanged.
     */
    private fun filterEmoji(source: String?): String? {
        if (TextUtils.isEmpty(source)) {
            return source
        }
        val text = source?.filterNot { isEmojiCharacter(it) }
        return filterEmoji(text, "")
    }

    /**
     * The check works on single UTF-16 chars, so each half of a surrogate pair matches SURROGATE
     * and is dropped separately, along with any OTHER_SYMBOL char.
     */
    private fun isEmojiCharacter(codePoint: Char): Boolean {
        return Character.getType(codePoint) == Character.SURROGATE.toInt() ||
                Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt()
    }


    /**
     * 过滤emoji 或者 其他非文字类型的字符
     */
    private fun filterEmoji(source: String?, slipStr: String): String? {
        // Every match of the pattern is replaced with slipStr; null or empty input is returned as
        // it came.
        if (!TextUtils.isEmpty(source)) {
            return Regex("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]")
                    .replace(source!!, slipStr)
        }
        return source
    }
}
