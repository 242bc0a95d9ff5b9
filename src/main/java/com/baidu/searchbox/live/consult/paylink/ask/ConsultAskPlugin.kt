/*
 * Shows the ask-a-question input dialog for a live consult and turns its send button into store
 * actions. The plugin subscribes to the live store in onCreate, and subscribe routes the actions.
 * A loaded room fills liveBean, ShowConsultAskPanel builds and shows the dialog, and a live-close
 * push or a detach tears it down. needShowAskAnswerPage decides whether closing the dialog reopens
 * the consult list panel; the send, live-close and configuration-change paths clear it first. A
 * valid send from a logged-in user becomes a WordConsultActon, and otherwise becomes a login
 * request.
 */
package com.baidu.searchbox.live.consult.paylink.ask

import android.content.DialogInterface
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ToastUtils

class ConsultAskPlugin: AbsPlugin(), Subscription<LiveState>, View.OnClickListener{
    /**
     * Taken from the plugin manager in onCreate and null before that, so every dispatch goes
     * through ?.
     */
    var store: Store<LiveState>? = null

    private var liveBean: LiveBean? = null

    private var inputDialog: ConsultAskDialog? = null

    /**
     * When true, dismissing the dialog dispatches HideConsultAskPanel and then
     * OpenConsultListPanel.
     */
    private var needShowAskAnswerPage = true

    /**
     * Set when send is pressed while logged out; reset only on Detach.
     */
    private var isSendClicked = false

    /**
     * Seeded from info.askContent on show and refreshed from the dialog on configuration change.
     * Cleared after a send, on Detach and in onDestroy.
     */
    private var inputContent: String = ""

    private var liveConsultListConfInfo: LiveConsultListConfInfo? = null
    /**
     * Entry source of the current dialog, forwarded with the pay action.
     */
    private var mSource: String = ""

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    private fun toLogin() {
        store?.dispatch(LiveAction.IMAction.SendLogin)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        inputContent = ""
    }

    /**
     * Empty, so clicks routed to this listener do nothing.
     */
    override fun onClick(v: View?) {

    }

    /*************************  InputDialog for Ask  */
    private fun clearClipboard(){
        // Does nothing when no dialog exists. Otherwise it clears the dialog's clipboard and drops
        // the reference, so the next show builds a new dialog.
        inputDialog?.let {
            it.clearClipboard()
            inputDialog = null
        }
    }

    /**
     * Both callbacks are empty, so keyboard show and hide have no effect here.
     */
    private val keyboardChangeListener = object : ConsultAskDialog.OnKeyBoardListener {
        override fun onInputMethodShow(height: Int) {

        }

        override fun onInputMethodHide() {

        }
    }

    private fun dismissDialog(fromConfig: Boolean) {
        inputDialog?.let {
            // Only a visible dialog is dismissed. With fromConfig true the reference is kept;
            // otherwise it is dropped so showInputDialog creates a new one.
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
                if (!fromConfig) {
                    inputDialog = null
                }
            }
        }
    }

    fun hideInput(){
        inputDialog?.let {
            it.hideInput(null)
        }
    }

    private fun showInputDialog(info: LiveConsultListConfInfo, source: String) {

        inputContent = info.askContent
        liveConsultListConfInfo = info
        mSource = source
        // Questions opened from message_dialog do not return to the consult list when the dialog
        // closes.
        needShowAskAnswerPage = "message_dialog" != source

        // An existing dialog is reused, and the listeners and data below are set again on every
        // show.
        if (inputDialog == null) {
            dismissDialog(false)
            inputDialog = ConsultAskDialog()
        }
        inputDialog?.let {
            it.isCancelable = false
        }
        inputDialog?.let {
            it.setInputDialogListener(inputDialogListener)
        }

        inputDialog?.let {
            it.setDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    // The reference is dropped on any dismissal, but the list panel is reopened
                    // only while needShowAskAnswerPage is still true.
                    inputDialog = null
                    if (needShowAskAnswerPage) {
                        store?.dispatch(ConsultAction.HideConsultAskPanel)
                        store?.dispatch(ConsultAction.OpenConsultListPanel)
                    }
                }

            })
        }

        inputDialog?.let {
            it.setOnKetBoardStatusChangeListener(keyboardChangeListener)
        }
        // Data reaches the dialog only once the room has loaded, and the info title is overwritten
        // with the saved question text.
        liveBean?.let {
            info.title = inputContent
            inputDialog?.setData(it, info)
        }
        // Nothing is shown unless the plugin's context is a FragmentActivity.
        if (context is FragmentActivity) {
            val fm: FragmentManager = (context as FragmentActivity).supportFragmentManager

            // Runs queued transactions first so isAdded also reflects a show that is still
            // pending.
            fm.executePendingTransactions()

            inputDialog?.let { inputDialog ->
                if (!inputDialog.isAdded) {
                    val ft: FragmentTransaction = fm.beginTransaction()
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    inputDialog.show(ft, "ft")
                }
            }
        }
    }

    private val inputDialogListener = object : ConsultAskDialog.InputDialogListener {

        override fun onUbc(action: com.baidu.searchbox.live.consult.ConsultAction) {
            store?.dispatch(action)
        }

        override fun onPublishClicked(info: LiveConsultListConfInfo) {
            val content: String = getInputText()

            // Empty input returns silently, before the click is reported.
            if (TextUtils.isEmpty(content)) {
                return
            }
            store?.dispatch(LiveAction.LiveAskAnswerPageAction.ClickSendQuestionButton)
            // Text that is too short or too long shows a toast naming the limit and leaves the
            // dialog open.
            if (!TextUtils.isEmpty(content) && (content.length < ConsultAskDialog.MIN_NUMBERS)) {
                ToastUtils.show(
                    context.getString(
                        R.string.liveshow_sendmsg_lowlimit_toast,
                        ConsultAskDialog.MIN_NUMBERS.toString()
                    )
                )
                return
            }
            if (content.length > ConsultAskDialog.MAX_NUMBERS) {
                ToastUtils.show(
                    context.getString(
                        R.string.liveshow_sendmsg_uplimit_toast,
                        ConsultAskDialog.MAX_NUMBERS.toString()
                    )
                )
                return
            }
            if (AccountManager.isLogin()) {
                info.askContent = content
                info.isAnonymity = inputDialog?.isAnonymity ?: false
                // Cleared before dismissing so that closing after a send does not reopen the
                // consult list.
                needShowAskAnswerPage = false
                dismissDialog(false)
                store?.dispatch(ConsultAction.HideConsultAskPanel)
                store?.dispatch(ConsultAction.ConsultPay.WordConsultActon(info, mSource))
                inputContent = ""
            } else {
                // Not logged in: the keyboard is hidden, the dialog stays open and a login is
                // requested through the store.
                hideInput()
                isSendClicked = true
                toLogin()
            }
        }

    }

    private fun getInputText(): String {
        inputDialog?.let {
            // Returns an empty string when there is no dialog or the dialog reports null text.
            return it.getInputText() ?: ""
        }
        return ""
    }

    override fun subscribe(state: LiveState) {
        when {
            state.action is LiveAction.CoreAction.ResSuccess -> {
                // Keeps the room data that showInputDialog needs to fill the dialog.
                liveBean = state.action.data
            }
            state.action is ConsultAction.ShowConsultAskPanel -> {
                showInputDialog(
                    state.action.info,
                    state.action.source
                )
            }
            // Live closed: dismiss without reopening the list.
            state.action is LiveAction.IMAction.IMPushLiveClose -> {
                needShowAskAnswerPage = false
                dismissDialog(false)
            }
            // Detach resets the per-room state and drops the dialog through clearClipboard without
            // dismissing it.
            state.action is LiveAction.CoreAction.Detach -> {
                inputContent = ""
                needShowAskAnswerPage = true
                isSendClicked = false
                clearClipboard()
            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Saves the typed text, then dismisses without reopening the list; fromConfig keeps the
        // dialog reference.
        inputContent = inputDialog?.getInputText() ?: ""
        needShowAskAnswerPage = false
        dismissDialog(true)
    }
}
