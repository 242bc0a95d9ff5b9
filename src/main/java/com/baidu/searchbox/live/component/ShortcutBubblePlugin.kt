/*
 * Shows a one-tap quick-phrase bubble with a send button and sends the chosen phrase as a chat
 * message. Store actions drive it: ResSuccess caches the LiveBean that supplies the phrases and
 * the login and IM data. ShowShortcutBubble schedules a ShortcutBubbleRunnable on the main-thread
 * handler to run 10 seconds later, CloseShortcutBubble dismisses it, and SendShortcut sends a
 * phrase directly. The day of the month of the last showing is kept in shared preferences, so the
 * bubble is scheduled only while that stored day differs from today's.
 */
package com.baidu.searchbox.live.component

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveSendMessage
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.lib.bubble.BubbleManager
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LivePermission
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LiveBubbleManager

import java.util.Calendar

class ShortcutBubblePlugin : AbsPlugin(), Subscription<LiveState> {

    companion object {
        private const val KEY_LAST_DAY_SHOW_SHORTCUT_BUBBLE = "last_day_show_shortcut_bubble"
        private const val DELAY_TIME_SHOW_SHORTCUT_BUBBLE = 10 * 1000L // 10 seconds
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * The pending show task is kept so that a later request, a close or onDestroy can remove it
     * from the handler.
     */
    private var shortcutBubbleRunnable: ShortcutBubbleRunnable? = null
    private var liveBean: LiveBean? = null
    var store: Store<LiveState>? = null
    /**
     * Hides any visible bubble and cancels a show that is still waiting, so a close also stops a
     * bubble scheduled within the last 10 seconds.
     */
    private fun dismissShortcutBubble() {
        LiveBubbleManager.getInstance().dismissBubble()
        shortcutBubbleRunnable?.let {
            handler.removeCallbacks(it)
        }
    }

    /**
     * A missing preference store gives null and a missing key gives 0. Neither can match a day of
     * 1 to 31, so the bubble is allowed on first use.
     */
    private fun needShowShortcutBubble(): Boolean {
        val lastDay = LiveSdkRuntime.getLiveContext().liveSharedPreference?.getInt(KEY_LAST_DAY_SHOW_SHORTCUT_BUBBLE, 0)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        return (lastDay == null || today != lastDay)
    }

    /**
     * A null or empty phrase is ignored. A logged-out user gets a SendLogin action. A logged-in
     * user needs a network connection (otherwise a toast), a cached LiveBean, a non-empty role
     * other than "0", send permission and IM cast ids before anything is sent.
     */
    private fun sendMessageByShortcut(shortcut: String?) {
        shortcut?.let {
            if (it.isEmpty()) {
                return
            }
            if (AccountManager.isLogin()) {
                //检查网络。
                if(!NetWorkUtils.isNetworkConnected()){
                    ToastUtils.show(com.baidu.searchbox.live.sdk.R.string.liveshow_error_network)
                    return
                }
                val res = liveBean ?: return
                val loginUserInfo = res.loginUserInfo
                if (null == loginUserInfo || TextUtils.isEmpty(loginUserInfo.role)
                        || "0" == loginUserInfo.role || !LivePermission.getInstance().canSendMessage()) {
                    return
                }
                res.liveImBean?.let { liveImBean ->
                    liveImBean.mCastIds ?: return

                    val sendMsg = LiveSendMessage().apply {
                        msg = shortcut
                    }
                    // The order is: send to the chat cast id, then signal that sending finished,
                    // then report the comment for the welfare task. If store is null, nothing is
                    // dispatched, but the send time below is still saved.
                    store?.let {
                        it.dispatch(LiveAction.IMAction.SendMessage(liveImBean.mCastIds.chatMCastId, sendMsg))
                        it.dispatch(LiveAction.IMAction.NotifySendMsgFinish)
                        it.dispatch(LiveAction.WelfareTaskAction.CommentSuccess)
                    }
                    LivePermission.getInstance().sendTimeSave()
                }
            } else {
                store?.let {
                    it.dispatch(LiveAction.IMAction.SendLogin)
                }
            }
        }
    }

    /**
     * If a button is given but not currently shown, this returns before the preference is written,
     * so a later request on the same day can still show the bubble. A null button skips that
     * check, and a null phrase is passed through as is.
     */
    private fun showShortcutBubble(btnShowShortcut: View? = null) {
        if (btnShowShortcut != null && !btnShowShortcut.isShown) {
            return
        }
        val shortcut = liveBean?.getRandomShortcut()
        LiveBubbleManager.getInstance().showBubbleWithBtn(btnShowShortcut,
                shortcut,
                LiveUIUtils.getString(com.baidu.searchbox.live.sdk.R.string.liveshow_chat_shortcut_btn_send),
                object : BubbleManager.OnBtnClickListener {
                    override fun onBtnClick() {
                        sendMessageByShortcut(shortcut)
                    }
                }

        )
        // Writing today's day here makes needShowShortcutBubble return false for later requests on
        // the same day.
        LiveSdkRuntime.getLiveContext().liveSharedPreference?.putInt(KEY_LAST_DAY_SHOW_SHORTCUT_BUBBLE, Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
    }

    /**
     * An inner class, so it can call showShortcutBubble; it keeps the button view captured when
     * the show was scheduled.
     */
    inner class ShortcutBubbleRunnable(val view: View? = null) : Runnable {
        override fun run() {
            showShortcutBubble(view)
        }
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        store?.unsubscribe(this)
        shortcutBubbleRunnable?.let {
            handler.removeCallbacks(it)
        }
        shortcutBubbleRunnable = null
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                liveBean = state.action.data
            }
            is LiveAction.InputAction.ShowShortcutBubble -> {
                // The previous pending task is removed before the new one is posted, so only the
                // latest request fires, 10 seconds after it arrived.
                if (needShowShortcutBubble()) {
                    val runnable = ShortcutBubbleRunnable(state.action.btnShowShortcut)
                    shortcutBubbleRunnable?.let {
                        handler.removeCallbacks(it)
                    }
                    shortcutBubbleRunnable = runnable
                    handler.postDelayed(runnable, DELAY_TIME_SHOW_SHORTCUT_BUBBLE)
                }
            }
            is LiveAction.InputAction.CloseShortcutBubble -> {
                dismissShortcutBubble()
            }
            is LiveAction.InputAction.SendShortcut -> {
                sendMessageByShortcut(state.action.shortcut)
            }
        }
    }
}
