/*
 * Shows a short-lived auction popup for auction messages arriving through the live state store,
 * then closes it after a delay. onCreate subscribes the plugin to the store. subscribe either
 * updates the replay and slide flags, or parses the message into a model and opens the bid or
 * success dialog. A main-looper handler later delivers a removal message to handleMessage, which
 * closes both dialogs.
 */
package com.baidu.searchbox.live.auction

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.auction.model.LiveFlashGoodsPopModel
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.gesture.GestureAction
import java.lang.ref.WeakReference
import org.json.JSONObject

class LiveAuctionDialogPlugin : AbsPlugin(), Subscription<LiveState> {
    companion object {
        const val MSG_REMOVE_DIALOG = 1001
        const val DELAY_SECOND_TIME = 2000L

        /**
         * Holds the plugin only weakly, so a queued removal message does not keep it reachable; if
         * the plugin has been collected, the message is dropped.
         */
        class InnerHandler(component: LiveAuctionDialogPlugin, looper: Looper) : Handler(looper) {
            private val mReference: WeakReference<LiveAuctionDialogPlugin> = WeakReference<LiveAuctionDialogPlugin>(component)

            override fun handleMessage(msg: Message) {
                val component = mReference.get()
                if (component != null) {
                    component.handleMessage(msg)
                }
            }
        }
    }

    /**
     * 主流程状态
     */
    var store: Store<LiveState>? = null

    /**
     * Bound to the main looper, so handleMessage and the dialog closes it triggers run on the UI
     * thread, whatever thread posted the message.
     */
    private val mainHandler: InnerHandler by lazy {
        InnerHandler(this, Looper.getMainLooper())
    }

    /**
     * The dialog copies whatever store holds on first access; onCreate sets store, so access after
     * onCreate passes the live store.
     */
    private val mAuctionSuccessDialog: LiveAuctionSuccessDialog by lazy {
        LiveAuctionSuccessDialog(context).apply {
            this.liveStore = this@LiveAuctionDialogPlugin.store
        }
    }

    private val mAuctionBidDialog: LiveAuctionBidDialog by lazy {
        LiveAuctionBidDialog(context).apply {
            this.liveStore = this@LiveAuctionDialogPlugin.store
        }
    }

    /**
     * Set while a question or goods-card replay is active; together with isSlideClearing it
     * suppresses auction popups in subscribe.
     */
    var isReplaying = false
    var isSlideClearing = false

    /**
     * Clears any pending removal so the next scheduled close gets a fresh full delay instead of
     * the remainder of an earlier one.
     */
    private fun removeMessage() {
        if (mainHandler.hasMessages(MSG_REMOVE_DIALOG)) {
            mainHandler.removeMessages(MSG_REMOVE_DIALOG)
        }
    }

    /**
     * Closes both dialogs, whichever one was shown; close cancels only a dialog that is showing.
     */
    fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_REMOVE_DIALOG -> {
                mAuctionSuccessDialog?.close()
                mAuctionBidDialog?.close()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeMessage()
        store?.unsubscribe(this)
        mAuctionSuccessDialog?.close()
        mAuctionBidDialog?.close()
        isReplaying = false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun subscribe(state: LiveState) {
        val action = state.action

        if (action is LiveAction.IMAction.ShowAuctionDialog) {
            // In playback, replay or the slid-out state the message is dropped without showing a
            // dialog or scheduling a removal.
            if (state.liveBean?.isPlaybackStatus == true || isReplaying || isSlideClearing) {
                return
            }

            action.taskServiceInfo?.let {
                try {
                    val model = LiveFlashGoodsPopModel.parseToModel(JSONObject(it))

                    // Example: a bid shown at 0 ms schedules removal at 2000 ms; a second message
                    // at 1500 ms clears it and reschedules removal for 3500 ms.
                    removeMessage()
                    when {
                        model.status == 1 -> {    // 1 出价成功
                            mAuctionBidDialog?.showDialog()
                            mAuctionBidDialog?.updateUi(model?.userPortrait, model?.userNickname, model?.price?.toString())
                            mainHandler.sendEmptyMessageDelayed(MSG_REMOVE_DIALOG, DELAY_SECOND_TIME)
                        }
                        model.status == 3 -> {    // 抢拍成功
                            mAuctionSuccessDialog?.showDialog()
                            mAuctionSuccessDialog?.updateUi(model?.userPortrait, model?.userNickname, model?.price?.toString())
                            mainHandler.sendEmptyMessageDelayed(MSG_REMOVE_DIALOG, DELAY_SECOND_TIME)
                        }
                        else -> {
                            // Other statuses show nothing but still schedule a close for any
                            // dialog already open.
                            mainHandler.sendEmptyMessageDelayed(MSG_REMOVE_DIALOG, DELAY_SECOND_TIME)
                        }
                    }
                } catch (e: Exception) {
                    // A JSON or parse failure still schedules a close, so a dialog that is already
                    // open gets closed.
                    mainHandler.sendEmptyMessageDelayed(MSG_REMOVE_DIALOG, DELAY_SECOND_TIME)
                }
            }
        } else if (action is LiveAction.LiveAskAnswerPageAction.QuestionReplayClick || action is LiveAction.GoodsCardSection.ClickReplay) {
            //开始回放
            isReplaying = true
        } else if (action is LiveAction.LiveAskAnswerPageAction.QuestionBackToLiveClick || action is LiveAction.GoodsCardSection.BackToLive) {
            //退出回放
            isReplaying = false
        } else if(action is GestureAction.LeftSlidInAction){
            // Sliding back in lets auction popups show again.
            isSlideClearing = false
        } else if (action is GestureAction.LeftSlidOutAction) {
            // Sliding out suppresses auction popups until the matching slide-in action arrives.
            isSlideClearing = true
        }
    }


}
