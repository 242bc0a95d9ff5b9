/*
 * Runs the live room's chat input: it listens to the store's LiveState, opens a SendMessageDialog
 * when asked to show input, and turns typed or shortcut text into IM send actions. Sending takes
 * two steps. The dialog callbacks clean the text, add the login user's medals to the reply
 * target's expand JSON and dispatch SendInput. subscribe then routes that action into the checking
 * sendMessage overload, which dispatches the IM SendMessage and its follow-up actions.
 * SendMessageResult later re-enables the send button and either shows a failure toast or closes
 * the dialog. The subscriber and the dialog listeners share inputDialog, liveBean, mResp and the
 * shortcut fields, so onCreate must subscribe before actions can arrive.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.utils.ListUtils
import com.baidu.live.utils.PermissionUtil
import com.baidu.searchbox.live.api.imx.mode.ImageAudioMsg
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.api.imx.mode.LiveSendMessage
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListParams
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListResp
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.imx.utils.NetWorkUtils
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.FastDoubleClickUtils
import com.baidu.searchbox.live.utils.LivePermission
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.SendMessageDialog

import java.io.IOException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A plugin that has no views of its own; all of its UI is the dialog it shows, and all of its
 * output is actions dispatched on the store.
 */
class SendMessagePlugin : AbsPlugin(), Subscription<LiveState>, View.OnClickListener {

    /**
     * Reused across show requests. It is recreated when null or for type 1, and dropped by
     * dismissDialog, by its own dismiss listener and by onDestroy.
     */
    private var inputDialog: SendMessageDialog? = null
    /**
     * Mirrors the latest UpdateSendStatus or send result, and is read by the dismiss listener to
     * decide whether to drop the dialog.
     */
    private var isSending: Boolean = false
    /**
     * Reply target and type from the last show request, reused by publish clicks, shortcut clicks
     * and the deferred shortcut send after login.
     */
    private var liveMessage: LiveMessageBean? = null
    private var sendType: Int = 0
    /**
     * Set only on a ResSuccess whose state allows entry; while it is null, the checking
     * sendMessage returns without sending.
     */
    private var liveBean: LiveBean? = null
    /**
     * Shortcut text kept while a guest logs in, so the next ResSuccess with isLogin set can send
     * it.
     */
    private var isShortCutChatClick = false
    private var shortCutChatText = ""
    /**
     * Last consult list fetched for "message_dialog"; cleared on Detach and when a visible dialog
     * is dismissed.
     */
    private var mResp: LiveConsultListResp? = null
    /**
     * Nothing in this class resets it once set, so ShowQuestionConsultGuide is dispatched at most
     * once per plugin instance.
     */
    private var isQuestionConsultShowReport = false

    var store: Store<LiveState>? = null
    /**
     * Source of the latest show request, passed along with keyboard height events and cleared when
     * the keyboard hides.
     */
    private var currentSource = ""

    /**
     * Only a visible dialog is closed here; see dismissDialog.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissDialog()
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // The reference is dropped without dismissing the fragment.
        inputDialog = null
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        when {
            action is LiveAction.CoreAction.ResSuccess -> {
                // The room bean and the permission singleton's bean are updated only when the
                // state allows entry; otherwise the previous liveBean stays.
                val canEnter = state.canEnter()
                if (canEnter) {
                    liveBean = action.data
                    LivePermission.getInstance().liveBean = liveBean
                }
                if (liveBean != null) {
                    // This return also skips the reset at the end of the branch, so a pending
                    // shortcut stays pending.
                    if (!LivePermission.getInstance().canSendMessage()) {
                        return
                    }
                }
                var isLogin = state.isLogin
                val isShortCutChatClick = isShortCutChatClick
                // Deferred shortcut send: a guest taps "hi", onClickShortCutChat stores it and
                // starts login, and the ResSuccess that follows with isLogin true sends "hi" with
                // the stored sendType and liveMessage.
                if (isLogin && isShortCutChatClick && !TextUtils.isEmpty(shortCutChatText)) {
                    sendMessageContent(shortCutChatText, sendType, liveMessage, null)
                }
                this.isShortCutChatClick = false
            }
            action is LiveAction.IMAction.SendMessageResult -> {
                val resCode = action.resCode
                onSendMessageResult(resCode)
            }
            action is LiveAction.InputAction.RequestShowSoftInput -> {
                // 0 opens the dialog, 1, 2 and 3 toast the room, week and permanent ban messages,
                // and any other value does nothing.
                val banWordRes = state.banWordsStatus
                when {
                    banWordRes == 0 -> {
                        currentSource = action.source
                        showInputDialog(action.type, state.liveBean?.liveImBean?.commentTips, action.replay)
                    }
                    banWordRes == 3 -> ToastUtils.show(R.string.liveshow_user_ban_words_permanent)
                    banWordRes == 2 -> ToastUtils.show(R.string.liveshow_user_ban_words_week)
                    banWordRes == 1 -> ToastUtils.show(R.string.liveshow_user_ban_words_room)
                }
            }
            action is LiveAction.InputAction.UpdateSendStatus -> {
                val isSending = action.isSending
                // The button is disabled before the flag is stored; a false status only updates
                // the flag, and re-enabling comes from onSendMessageResult.
                if (isSending) {
                    unableSendStatus()
                }
                setIsSending(isSending)
            }
            // This receives the SendInput actions that sendMessageContent dispatches and runs them
            // through the checking overload.
            action is LiveAction.InputAction.SendInput -> {
                sendMessage(action.inputText, action.type, action.atInfo, action.msg)
            }
            action is LiveAction.IMAction.IMPushLiveClose -> {
                dismissDialog()
            }

            action is LiveAction.CoreAction.Detach -> {
                // Per-room consult and shortcut state is reset, while liveBean and the dialog are
                // kept.
                isShortCutChatClick = false
                shortCutChatText = ""
                mResp = null
            }
            // 问我列表
            action is ConsultAction.ConsultListResultSuccess -> {
                // Only responses tagged "message_dialog", which is the tag requestList is given
                // from showInputDialog, touch the dialog.
                if ("message_dialog" == action.source) {
                    mResp = action.liveConsultListResp
                    // The consult button shows when either list is non-empty and hides for an
                    // empty or null response.
                    action.liveConsultListResp?.also { resp ->
                        when {
                            !ListUtils.isEmpty(resp.confAskList) -> {
                                inputDialog?.setWordsConsultVisible(true)
                                if (!isQuestionConsultShowReport) {
                                    store?.dispatch(LiveUbcExtAction.ShowQuestionConsultGuide("consult"))
                                    isQuestionConsultShowReport = true
                                }
                            }
                            !ListUtils.isEmpty(resp.confChatList) -> {
                                inputDialog?.setWordsConsultVisible(true)
                                if (!isQuestionConsultShowReport) {
                                    store?.dispatch(LiveUbcExtAction.ShowQuestionConsultGuide("consult"))
                                    isQuestionConsultShowReport = true
                                }
                            }
                            else -> inputDialog?.setWordsConsultVisible(false)
                        }
                    } ?: inputDialog?.setWordsConsultVisible(false)
                }
            }
            action is ConsultAction.ConsultListResultError -> {
                // The button is hidden only while the dialog fragment is attached.
                if (inputDialog != null && inputDialog!!.isAdded){
                    inputDialog?.setWordsConsultVisible(false)
                }
            }
        }
    }

    private fun onSendMessageResult(resCode: Int) {
        // The button is re-enabled before the result is checked, so it is enabled on success and
        // on failure alike.
        ableSendStatus()
        setIsSending(false)
        if (resCode != 0) {
            ToastUtils.show(R.string.liveshow_send_fail)
            // A failed send clears the send time that sendTimeSave stored after the dispatch.
            LivePermission.getInstance().sendTimeClear()
        } else {
            hideInput()
            dismissDialog()
        }
    }

    /**
     * Trims the ends, then removes every newline while inner spaces stay; "  a\nb  " becomes "ab",
     * and null becomes "".
     */
    private fun replaceBlank(str: String?): String {
        return str?.trim()?.replace("\n", "") ?: ""
    }

    fun hideInput() {
        inputDialog?.hideInput(null)
    }

    private fun requestList(source: String) {
        store?.run {
            // Reads the room from the store's state, not from the liveBean field.
            state?.liveBean?.let { liveBean ->
                store?.dispatch(LiveAction.RequestAction(LiveConsultListParams.ConsultListParams(liveBean.roomId, source, 0)))
            }
        }
    }

    private fun showInputDialog(type: Int, defaultHint: String?, info: LiveMessageBean?) {
        liveMessage = info
        sendType = type
        // Type 1 always gets a fresh dialog, so a reply never reuses a previous dialog's content;
        // other types reuse the existing one.
        if (inputDialog == null || type == 1) {
            dismissDialog()
            inputDialog = SendMessageDialog()
        }
        inputDialog?.setCancelable(false)
        inputDialog?.setInputDialogListener(inputDialogListener)
        // The listener captures this call's type; a type 1 dialog, or one dismissed while sending,
        // is forgotten so the next show builds a new one.
        inputDialog?.setDismissListener {
            if (type == 1 || isSending) {
                inputDialog = null
            }
        }
        inputDialog?.setOnKetBoardStatusChangeListener(keyboardChangeListener)
        // For a reply the hint is the target's name; defaultHint is the room's comment tip.
        val hintText = if (info != null) info.name else ""
        inputDialog?.setInputModel(SendMessageDialog.InputDialogModel(type, hintText, defaultHint))

        // The consult list is requested only for a consult room that is currently live; the answer
        // arrives later as ConsultListResultSuccess.
        store?.state?.liveBean?.isConsultLive()?.takeIf { it }?.run {
            store?.state?.liveBean?.isInLive().takeIf { it == true }?.run {
                requestList("message_dialog")
            }
        }

        val activity = this.context
        val ft: FragmentTransaction
        if (activity is FragmentActivity) {
            val fm = activity.supportFragmentManager
            // Flushing pending transactions makes isAdded reflect any earlier show or dismiss
            // before it is checked, so the same fragment is not added twice.
            fm.executePendingTransactions()
            if (inputDialog?.isAdded == false) {
                ft = fm.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                inputDialog?.show(ft, "ft")
            }
        }
    }

    /**
     * Uses the dialog's current text, or "" when there is no dialog.
     */
    private fun sendMessage(type: Int, atInfo: LiveMessageBean? = null, msg: ImageAudioMsg? = null) {
        val inputContent = getInputText()
        sendMessageContent(inputContent, type, atInfo, msg)
    }

    private fun sendMessageContent(inputText: String, type: Int, atInfo: LiveMessageBean? = null, msg: ImageAudioMsg? = null) {
        val content = replaceBlank(inputText)
        // Text that is empty after cleaning is dropped unless an image or audio message is
        // attached.
        if (TextUtils.isEmpty(content) && msg == null) {
            return
        }
        // Changes atInfo.expand in place before the dispatch, so the SendInput carries the merged
        // JSON.
        jointSendUserMedal(atInfo)
        store?.dispatch(LiveAction.InputAction.SendInput(content, type, atInfo, msg))
    }

    private fun getInputText(): String {
        inputDialog?.let {
            return it.getInputText() ?: ""
        }
        return ""
    }

    private fun setIsSending(isSending: Boolean) {
        // Keeps the field and the dialog's button state in step.
        this.isSending = isSending
        inputDialog?.setIsSending(isSending)
    }

    private fun toLogin() {
        store?.dispatch(LiveAction.IMAction.SendLogin)
    }

    private fun dismissDialog() {
        inputDialog?.let {
            // A dialog that is not visible keeps its reference and mResp is left as is.
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
                inputDialog = null
                mResp = null
            }
        }
    }

    private fun unableSendStatus() {
        inputDialog?.unableSendStatus()
    }

    private fun ableSendStatus() {
        inputDialog?.enableSendStatus()
    }

    private fun sendMessage(inputText: String?, type: Int,
                            atInfo: LiveMessageBean?, msg: ImageAudioMsg?) {
        // Guards run in order: network, role present, role "0", empty content, numeric positive
        // role, then an open chat room with a cast id; only the network check shows feedback.
        val hasConnected = NetWorkUtils.isNetworkConnected(context)
        val noNetwork = !hasConnected
        if (noNetwork) {
            ToastUtils.show(R.string.liveshow_error_network)
            return
        }
        if (liveBean == null || liveBean?.loginUserInfo == null
                || TextUtils.isEmpty(liveBean?.loginUserInfo?.role)) {
            return
        }
        if ("0" == liveBean?.loginUserInfo?.role) {
            return
        }
        val text = replaceBlank(inputText)

        if (TextUtils.isEmpty(text) && msg == null) {
            return
        }
        val sendMessage = LiveSendMessage()
        sendMessage.expand = atInfo?.expand
        // Type 0 sends plain text, type 1 also carries the reply target, and any other type sets
        // neither the text nor iaMsg.
        if (type == 0) {
            sendMessage.msg = text
            sendMessage.iaMsg = msg
        } else if (type == 1) {
            sendMessage.liveMessageBean = atInfo
            sendMessage.msg = text
            sendMessage.iaMsg = msg
        }
        // An attached message of type 1 blanks the text field.
        if (msg != null && msg.type == 1) {
            sendMessage.msg = ""
        }

        var role = -1
        try {
            // A non-numeric role such as "abc" leaves -1, which the next check rejects.
            role = Integer.parseInt(liveBean?.loginUserInfo?.role ?: "-1")
        } catch (e: Exception) {
            if (LiveSdkRuntime.isDebug()) {
                e.printStackTrace()
            }
        }

        if (role <= 0) {
            return
        }
        // Nothing is sent, and no send state changes, when the chat room service is closed or
        // there is no cast id.
        if (liveBean?.isChatRoomServiceOpen != true || liveBean?.liveImBean?.mCastIds?.chatMCastId == null) {
            return
        }
        // The dispatched status comes back through subscribe and disables the send button.
        store?.dispatch(LiveAction.InputAction.UpdateSendStatus(true))
        // Every role value ends in the same SendMessage dispatch once the room's chat service is
        // open and a cast id exists.
        when (role) {
            1000,
            1001,
            1002 ->
                liveBean?.takeIf { it.isChatRoomServiceOpen == true }?.run {
                    liveBean?.liveImBean?.mCastIds?.chatMCastId?.run {
                        store?.dispatch(LiveAction.IMAction.SendMessage(this, sendMessage))
                    }
                }
            else -> liveBean?.takeIf { it.isChatRoomServiceOpen == true }?.run {
                liveBean?.liveImBean?.mCastIds?.chatMCastId?.run {
                    store?.dispatch(LiveAction.IMAction.SendMessage(this, sendMessage))
                }
            }
        }
        // These follow-ups and the saved send time come right after the dispatch, before any
        // result arrives.
        store?.dispatch(LiveAction.IMAction.NotifySendMsgFinish)
        store?.dispatch(LiveAction.WelfareTaskAction.CommentSuccess)
        LivePermission.getInstance().sendTimeSave()
    }

    /**
     * Parses the target's expand JSON, or starts an empty object when it is missing or invalid. It
     * then sets "medal_list" to the login user's medals from the store's liveBean, as an empty
     * array when there are none, and writes the JSON back. Example: '{"uid":"1"}' with two medals
     * becomes '{"uid":"1","medal_list":[m1,m2]}'. With a null msgBean nothing is stored.
     */
    private fun jointSendUserMedal(msgBean: LiveMessageBean?) {
        var userInfoObj: JSONObject
        try {
            userInfoObj = JSONObject(msgBean?.expand ?: "")
        } catch (e: JSONException) {
            userInfoObj = JSONObject()
        }

        val medalListJsonArray = JSONArray()
        val loginUserInfo = store?.state?.liveBean?.loginUserInfo
        if (loginUserInfo != null && loginUserInfo.medalList != null) {
            for (medal in loginUserInfo.medalList!!) {
                medalListJsonArray.put(medal.toJsonObj())
            }
        }
        userInfoObj.put("medal_list", medalListJsonArray)
        msgBean?.expand = userInfoObj.toString()
    }

    private val inputDialogListener = object : SendMessageDialog.InputDialogListener {
        override fun onPublishClicked(msgContent: View) {
            // The click is reported before any check, so rejected attempts are counted too.
            store?.dispatch(LiveAction.CommonbarUbcAction.SendMsgClick)
            val content = getInputText()
            if (TextUtils.isEmpty(content)) {
                return
            }
            // The length is taken from the uncleaned dialog text; with 250 characters the toast
            // shows limit 200 and nothing is sent.
            if (content.length > 200) {
                val controlMsg = context.getString(R.string.liveshow_sendmsg_uplimit_toast, 200.toString())
                ToastUtils.show(controlMsg)
                return
            }
            // 游客点击登录
            if (AccountManager.isLogin()) {
                // The permission check runs only once the room is known; with no room the send
                // goes on and stops in the checking sendMessage.
                liveBean?.run {
                    if (!LivePermission.getInstance().canSendMessage()) {
                        return
                    }
                }
                // Sends through the two-argument overload, which takes the text from the dialog.
                sendMessage(sendType, liveMessage)
            } else {
                // 跳转登录
                hideInput()
                toLogin()
            }
        }

        override fun onShowInput() {
            // Without a room or with the chat script service closed, both the shortcut list and
            // the consult button are left untouched.
            if (liveBean == null || !(liveBean?.isChatScriptServiceOpen!!)) {
                return
            }
            // 聊天选项显示
            inputDialog?.showShortCutChat(liveBean?.liveImBean?.imChatScript)
            // 问我按钮更新
            mResp?.also { resp ->
                when {
                    !ListUtils.isEmpty(resp.confAskList) -> {
                        inputDialog?.setWordsConsultVisible(true)
                        if (!isQuestionConsultShowReport) {
                            store?.dispatch(LiveUbcExtAction.ShowQuestionConsultGuide("consult"))
                            isQuestionConsultShowReport = true
                        }
                    }
                    !ListUtils.isEmpty(resp.confChatList) -> {
                        inputDialog?.setWordsConsultVisible(true)
                        if (!isQuestionConsultShowReport) {
                            store?.dispatch(LiveUbcExtAction.ShowQuestionConsultGuide("consult"))
                            isQuestionConsultShowReport = true
                        }
                    }
                    else -> inputDialog?.setWordsConsultVisible(false)
                }
            } ?: inputDialog?.setWordsConsultVisible(false)
        }

        override fun onClickShortCutChat(chatText: String, chatIndex: Int) {
            store?.dispatch(LiveAction.CommonbarUbcAction.ShortCutChatReportAction(LiveUbc.UBC_CLICK, chatIndex, chatText))
            // The pending flag is set before the login check; it is cleared after a direct send
            // but stays true when permission refuses.
            isShortCutChatClick = true
            shortCutChatText = chatText
            // 游客点击登录
            if (AccountManager.isLogin()) {
                liveBean?.run {
                    if (!LivePermission.getInstance().canSendMessage()) {
                        return
                    }
                }
                // Sends the shortcut's own text, not what is typed in the dialog.
                sendMessageContent(chatText, sendType, liveMessage)
                isShortCutChatClick = false
            } else {
                // 跳转登录
                hideInput()
                toLogin()
            }
        }

        override fun onClickConsult() {
            // Taps within 500 ms of the previous one are ignored.
            if (FastDoubleClickUtils.isFastDoubleClick(500)) {
                return
            }
            if (!AccountManager.isLogin()) {
                // A guest in horizontal full screen is first forced to portrait, then sent to
                // login.
                val screen = store?.state?.screen
                if (screen is Screen.HFull) {
                    store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                }
                store?.dispatch(object : LiveAction.Login {})
                return
            }
            mResp?.let { resp ->
                when {
                    !ListUtils.isEmpty(resp.confAskList) -> {
                        // The ask list takes priority, and the typed text is copied into the first
                        // ask item before the dialog closes.
                        resp.confAskList[0].askContent = getInputText()
                        dismissDialog()
                        store?.dispatch(ConsultAction.ShowConsultAskPanel(resp.confAskList[0], "message_dialog"))
                        store?.dispatch(LiveUbcExtAction.ClickQuestionConsultGuide("word"))
                    }
                    !ListUtils.isEmpty(resp.confChatList) -> {

                        // 真机录音权限
                        if (PermissionUtil.checkRecodeAudio(LiveSdkRuntime.appContext)) {
                            dismissDialog()
                            store?.dispatch(ConsultAction.ShowConsultChatChoiceAction(resp.confChatList))
                            store?.dispatch(LiveUbcExtAction.ClickQuestionConsultGuide("voice"))
                        } else {
                            context.let {
                                if (it is Activity)
                                    PermissionUtil.requestRecordAudioPermission(it, 100)
                            }
                        }
                    }
                    else -> {}
                }
            }

        }

        override fun onShowShortCutChat(chatText: String, chatIndex: Int) {
            store?.dispatch(LiveAction.CommonbarUbcAction.ShortCutChatReportAction(LiveUbc.UBC_SHOW, chatIndex, chatText))
        }

    }

    private val keyboardChangeListener = object : SendMessageDialog.OnKeyBoardListener {

        override fun onInputMethodShow(inputMethodHeight: Int, editHeight: Int) {
            // When quick chat is visible, 38dp is added so the layout also makes room for the
            // shortcut row.
            val quickChatVisibleGone = inputDialog != null && inputDialog!!.isQuickChatVisible()
            store?.dispatch(LiveAction.InputAction.OnInputMethodShow(inputMethodHeight, currentSource, editHeight, if (quickChatVisibleGone) LiveUIUtils.dp2px(38f) else 0))
        }

        override fun onInputMethodHide() {
            // The source is cleared so a later keyboard event is not tagged with an old request's
            // source.
            currentSource = ""
            store?.dispatch(LiveAction.InputAction.OnInputMethodHide)
        }

        override fun onInputEditHeightChanged(addHeight: Int, editHeight: Int) {
            val quickChatVisibleGone = inputDialog != null && inputDialog!!.isQuickChatVisible()
            store?.dispatch(LiveAction.InputAction.OnInputEditHeightChanged(addHeight, currentSource, editHeight, if (quickChatVisibleGone) LiveUIUtils.dp2px(38f) else 0))
        }

    }

    override fun onClick(v: View?) {
    }
}
