/*
 * Waits for the room-load success action and, when the room was opened from search with a question
 * and the gates allow it, shows that question in a dialog fragment. onCreate subscribes to the
 * store and onDestroy unsubscribes. The question, avatar and room id stay in fields so a
 * configuration change can dismiss the dialog and rebuild it with the same data. Dismissing the
 * current dialog clears the search payload from the store's intent model and may dispatch a timed
 * question-tip bubble.
 */
package com.baidu.searchbox.live.consult

import android.content.DialogInterface
import android.content.res.Configuration

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

/**
 * Shows the question carried over from search in a dialog once the live room has loaded.
 */
class LiveQuestionFromSearchPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Filled by subscribe and read again by onConfigurationChanged to rebuild the dialog.
     */
    var question: String? = null
    var anchorAvatar: String? = null
    var roomId: String? = null
    var store: Store<LiveState>? = null
    /**
     * The dialog now on screen, or null; the dismiss listener compares against it to tell a real
     * dismissal from a rebuild.
     */
    private var questionFromSearchDialog: LiveQuestionFromSearchDialog? = null

    private fun showDialog(question: String, anchorAvatar: String?, roomId: String) {
        // An existing dialog is reused with its original arguments; the listeners below are set
        // again on every call.
        if (questionFromSearchDialog == null) {
            questionFromSearchDialog = LiveQuestionFromSearchDialog(question, anchorAvatar, roomId)
        }
        val dialog = questionFromSearchDialog
        questionFromSearchDialog?.setDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(di: DialogInterface?) {
                // onConfigurationChanged nulls the field before dismissing the old dialog, so that
                // dismissal returns here early and neither clears the search payload nor shows the
                // bubble.
                if (questionFromSearchDialog !== dialog) return
                questionFromSearchDialog = null
                store?.state?.intent?.model?.searchIntoLiveJson = null

                val liveBean = store?.state?.liveBean
                val askConf = liveBean?.goodsAskConf
                if(askConf!=null && askConf.askBubbleLast > 0){
                    val defaultTitle = context.resources.getString(R.string.liveshow_chat_ask_question_tips)
                    // askBubbleLast is taken as seconds and passed on as milliseconds, e.g. 5
                    // becomes 5000.
                    store?.dispatch(ConsultAction.ShowQuestionTipBubble(
                        defaultTitle, askConf.askBubbleLast * 1000L))
                }
            }
        })
        questionFromSearchDialog?.setGoLoginListener(object : LiveQuestionFromSearchDialog.GoLoginListener {
            override fun goLogin() {
                store?.dispatch(LiveAction.LoginAction.GoLogin())
            }
        })
        if (context is FragmentActivity) {
            val fm = (context as FragmentActivity).supportFragmentManager
            // Flushing pending transactions first makes isAdded reflect a show still in the queue,
            // so the same fragment is not added twice.
            fm.executePendingTransactions()
            questionFromSearchDialog?.let {
                if (!it.isAdded) {
                    val ft = fm.beginTransaction()
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    it.show(ft, "ft")
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (questionFromSearchDialog != null) {
            val oldDialog = questionFromSearchDialog
            questionFromSearchDialog = null
            oldDialog?.dismiss()
            if(roomId !=null && question != null) {
                showDialog(question!!, anchorAvatar, roomId!!)
            }
        }
    }

    override fun onCreate() {
        // If the manager has no store, no subscription is made and every later store call here
        // does nothing.
        store = manager.store
            ?.apply {
                subscribe(this@LiveQuestionFromSearchPlugin)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val question = state.intent?.questionFromSearch
                val isLiveShopGoodWhiteList = action.data.isLiveShopGoodWhiteList
                val skipReplayInfo = action.data.skipReplayInfo
                val isDisableQuestionDialog = action.data.isDisableQuestionDialog
                // All four gates must pass: a non-empty question, the shop whitelist flag, no
                // replay skip info and the dialog not disabled.
                if (!question.isNullOrEmpty() && isLiveShopGoodWhiteList
                    && skipReplayInfo == null && !isDisableQuestionDialog) {
                    this.question = question
                    this.anchorAvatar = action.data.anchorUserInfo.portraitInfo.image33
                    this.roomId = state.intent?.id
                    // With no room id the question is still stored, but no dialog is shown.
                    roomId?.let {
                        showDialog(question, anchorAvatar, it)
                    }
                }
            }
            else -> {}
        }
    }
}
