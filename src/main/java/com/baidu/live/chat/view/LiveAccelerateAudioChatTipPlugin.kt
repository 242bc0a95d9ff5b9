/*
 * Shows a bubble tip over the bottom-bar voice button that offers paid priority audio chat,
 * limited to a per-day count kept in the live shared preferences. onCreate subscribes the plugin
 * to the live store, and every action then passes through subscribe. An ApplyFreeAudioChat action
 * that passes needShowTipGuide schedules a TipRunnable on the main-thread handler. After the delay
 * that runnable calls showGiftGuide, which builds the bubble and hands it to the popup exclusion
 * manager; onShow then shows it and raises the stored count. Many other actions dismiss it, and
 * the isPay, isAudioChatConnected and isShow flags block it until a ResSuccess action clears them.
 */
package com.baidu.live.chat.view

import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.LiveAccelerateAudioChatGuildAction
import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.live.component.chat.audio.R
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.livegift.GiftInteralAction
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.gesture.GestureAction
import com.baidu.searchbox.live.lib.bubble.BubbleManager
import com.baidu.searchbox.live.utils.AccountManager

import java.io.IOException
import java.util.Calendar

import org.json.JSONException

/**
 * 优先连麦场景
 */
open class LiveAccelerateAudioChatTipPlugin : AbsPlugin(), Subscription<LiveState> {
    /**
     * Assigned in onCreate, so it stays null until the plugin is created.
     */
    var store: Store<LiveState>? = null
    /**
     * needShowTipGuide overwrites this with globalBubbleCount, or 1 when speech data is absent.
     */
    var maxNum = SHOW_ACCELERATE_AUDIO_CHAT_GUIDE_MAX_TIME
    /**
     * Bound to the main looper, so the tip is built on the UI thread and removeCallbacks can
     * cancel it before it runs.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var mBubbleManager: BubbleManager? = null
    var isSwitchOpen = false
    private var isAudioChatConnected = false
    private var isPay = false
    /**
     * Set once the bubble is built and cleared only by ResSuccess, so one tip at most is offered
     * per room load.
     */
    private var isShow = false
    /**
     * Checks login, in-live state, screen, pay-chat support and the flags in turn, then applies
     * the daily limit, and it writes preferences as a side effect.
     */
    private fun needShowTipGuide(): Boolean {
        if (!AccountManager.isLogin()) return false
        if (store?.state?.liveBean?.isInLive != true) {
            return false
        }
        if (store?.state?.screen == Screen.HFull) return false
        val isSupportPayLiveChat = store?.state?.liveBean?.isSupportPayLiveChat
        if (!isSupportPayLiveChat!!) {
            return false
        }
        if (isAudioChatConnected) return false
        if (isPay) return false
        if (isShow) return false
        val oldDay = LiveSdkRuntime.getLiveContext().liveSharedPreference
                ?.getInt(KEY_LAST_DAY_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE, 0)
        val currentDay = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
        // A missing day key reads as 0, which never equals a DAY_OF_YEAR value (1 to 366), so a
        // first run or a new day resets the count. Example: stored 40 and today 41 writes day 41
        // and count 0.
        if (oldDay == null || currentDay != oldDay) {
            LiveSdkRuntime.getLiveContext().liveSharedPreference?.putInt(KEY_LAST_DAY_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE, currentDay)
            LiveSdkRuntime.getLiveContext().liveSharedPreference?.putInt(KEY_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE_MAX_TIME, 0)
        }
        val curMaxTimes = LiveSdkRuntime.getLiveContext().liveSharedPreference
                ?.getInt(KEY_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE_MAX_TIME, 0) ?: 0
        val voiceData = store?.state?.liveBean?.liveSpeechData
        maxNum = voiceData?.globalBubbleCount ?: 1
        // Example: count 0 with maxNum 1 returns true, while count 1 with maxNum 1 returns false
        // for the rest of that day.
        if (curMaxTimes < maxNum) {
            return true
        }
        return false
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore()
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        removeRunnable()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun subscribe(state: LiveState) {
        val liveBean = state.liveBean
        // When the audio chat switch is off, every action is ignored, including the flag resets
        // below.
        if (liveBean == null || !liveBean.isSwitchAudioChat) return //开关是否开启
        val action = state.action
        if (action is LiveAction.IMAction.IMPushLiveClose) {
            dismissAccelerateAudioChatGuide()
        } else if (action is LiveAction.CoreAction.Detach) {
            dismissAccelerateAudioChatGuide()
        } else if (action is GestureAction.LeftSlidOutAction) {
            dismissAccelerateAudioChatGuide()
        } else if (action is LiveAction.BottomBarAction.AudioChatActionClicked) {
            dismissAccelerateAudioChatGuide()
        } else if (action is LiveAction.ShareAction.Share ||
                action == LiveAction.BottomBarAction.AudioChatActionClicked ||
                action == LiveAction.CommonbarUbcAction.GiftBarClick ||
                action == LiveAction.LiveAskAnswerPageAction.BarClicked) {
            dismissAccelerateAudioChatGuide()
        } else if (action is LiveAction.BottomBarAction.ShopActionClicked) {
            dismissAccelerateAudioChatGuide()
        } else if (action is LiveAction.BottomBarAction.StarActionClicked) {
            dismissAccelerateAudioChatGuide()
        } else if (action is LiveAction.CoreAction.ResSuccess) {
            // A fresh room load clears all three gates so the tip can be offered again.
            isAudioChatConnected = false
            isPay = false
            isShow = false
        } else if (action is LiveAudioChatModelAction.LiveAccelerateAudioChatPaySuccess) {
            isPay = true
        } else if (action is LiveAudioChatModelAction.AudioChatPaySuccess) {
            isPay = true
        } else if (action is LiveAction.Orientation) {
            // Only the change into horizontal full screen dismisses; other orientation changes
            // leave the bubble alone.
            if (store?.state?.screen == Screen.HFull) {
                dismissAccelerateAudioChatGuide()
            }
        } else if (action is LiveAction.VoiceAction.LiveAudioChatConnected) {
            isAudioChatConnected = true
            dismissAccelerateAudioChatGuide()
        } else if (action is GiftInteralAction.GiftGuidShow) {
            dismissAccelerateAudioChatGuide()
        } else if (action is LiveAction.VoiceAction.ApplyFreeAudioChat) {
            if (needShowTipGuide() && !isShow) {
                // Cancelling first means repeated free-chat applies restart the 30-second wait and
                // do not queue a second tip.
                removeRunnable()
                val delayTime: Int = DELAY_TIME_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE
                val runnable = TipRunnable()
                tipRunnable = runnable
                // The delay is in seconds: 30 * 1000 = 30000 ms.
                handler.postDelayed(runnable, (delayTime * 1000).toLong())
            }
        }
    }

    inner class TipRunnable : Runnable {
        override fun run() {
            showGiftGuide()
        }
    }

    /**
     * Holds the last scheduled runnable. removeCallbacks with one that has already run has no
     * effect.
     */
    private var tipRunnable: TipRunnable? = null
    private fun removeRunnable() {
        if (tipRunnable != null) {
            handler.removeCallbacks(tipRunnable!!)
        }
    }

    private fun showGiftGuide() {
        // The state is checked again because it may have changed during the delay: the activity
        // must be alive, the screen not HFull, no pay or connection yet, and the voice button
        // visible.
        val activity = context as? Activity ?: return
        if (activity.isFinishing) return
        if (store?.state?.screen == Screen.HFull) {
            return
        }
        if (isPay || isAudioChatConnected || isShow) {
            return
        }
        val probeView: View? = activity.findViewById(R.id.liveshow_bottom_bar_voice)
        if (probeView == null || probeView.visibility != View.VISIBLE) {
            return
        }

        // The value is in seconds, with a default of 5 that becomes 5000 ms for the auto-dismiss
        // below.
        val bubbleWaitTs = store?.state?.liveBean?.liveSpeechData?.bubbleWaitTs ?: SHOW_ACCELERATE_AUDIO_CHAT_GUIDE_DURATION.toLong()
        // 文案颜色
        val textColor = LiveSdkRuntime.getAppContext()?.resources?.getColor(R.color.liveshow_alc51)!!
        // 按钮文字颜色
        val btnTextColor = LiveSdkRuntime.getAppContext()?.resources?.getColor(R.color.liveshow_alc50)!!
        // Building the bubble does not show it; showBubble is called only when the exclusion
        // manager grants the slot in onShow.
        mBubbleManager = BubbleManager.getBuilder().setAnchorAndRootView(probeView, activity.window.decorView as ViewGroup)
                .setText("付费享优先连麦特权", 3)
                .setTextColor(textColor)
                .setBtnTextColor(btnTextColor)
                .setAutoDismissInterval(bubbleWaitTs * 1000) //到时自动收起
                .enableAnimation(true)
                .setBtnText("去付费")
                .setBigBubble(true)
                .setBtnFontSize(0,
                        LiveSdkRuntime.getAppContext()?.resources?.getDimensionPixelSize(R.dimen.accelerrate_audio_chat_tips_btn_dimens)!!)
                .setBtnBackground(LiveSdkRuntime.getAppContext()?.resources
                        ?.getDrawable(R.drawable.liveshow_accelerate_audio_chat_bubble_tip_btn_bg))
                .setOnBubbleEventListener(bubbleEventListener)
                .setOnBtnClickListener(object : BubbleManager.OnBtnClickListener {
                    // The button and a tap on the bubble body dispatch the same two actions, with
                    // scene 3.
                    override fun onBtnClick() {
                        store?.dispatch(LiveAction.VoiceAction.ApplyPayAudioChat(3))
                        store?.dispatch(LiveAction.CommonbarUbcAction.PayAudioChatGuideClick)
                    }
                })
                .setDayModeBackgroundColor("#FFFFFF").build()
        // Set before display is requested, so even if onShow never fires, no further tip is
        // scheduled until ResSuccess.
        isShow = true
        // The bubble is registered under "live_home" with the 5-second duration constant and the
        // current time.
        PopupExclusionManagerMap.getInstance().display("live_home",
                object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PAY_CHAT_AUDIO_GUIDE,
                        SHOW_ACCELERATE_AUDIO_CHAT_GUIDE_DURATION, false, true, false,
                        System.currentTimeMillis()) {
                    override fun onShow(haveWaited: Boolean) {
                        mBubbleManager?.showBubble()
                        store?.dispatch(LiveAccelerateAudioChatGuildAction.GuideShow)
                        store?.dispatch(LiveAction.CommonbarUbcAction.PayAudioChatGuideShow)
                        // 本地记录展示日期
                        LiveSdkRuntime.getLiveContext().liveSharedPreference?.putInt(KEY_LAST_DAY_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE,
                                Calendar.getInstance()[Calendar.DAY_OF_YEAR])
                        // 记录已提醒次数
                        val showTimes = LiveSdkRuntime.getLiveContext().liveSharedPreference
                                ?.getInt(KEY_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE_MAX_TIME, 0) ?: 0
                        // The count rises only when the bubble is actually shown, not when it is
                        // merely built.
                        LiveSdkRuntime.getLiveContext().liveSharedPreference?.putInt(KEY_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE_MAX_TIME,
                                showTimes + 1)
                    }

                    override fun onBreaked() {
                        // When the exclusion manager interrupts the tip, it is dismissed through
                        // the same path as the store actions.
                        dismissAccelerateAudioChatGuide()
                    }

                })
    }

    private fun dismissAccelerateAudioChatGuide() {
        // Used for every dismissal: it cancels a pending tip and closes a built bubble.
        removeRunnable()
        mBubbleManager?.dismissBubble()
    }

    private val bubbleEventListener = object : BubbleManager.OnBubbleEventListener {
        override fun onBubbleShow() {}
        // Releases the exclusion slot so other popups can show, then tells the store the guide is
        // gone.
        override fun onBubbleDismiss() {
            PopupExclusionManagerMap.getInstance().unDisplay("live_home",PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PAY_CHAT_AUDIO_GUIDE)
            store?.dispatch(LiveAccelerateAudioChatGuildAction.GuideDismiss)
        }

        override fun onBubbleClick() {
            store?.dispatch(LiveAction.VoiceAction.ApplyPayAudioChat(3))
            store?.dispatch(LiveAction.CommonbarUbcAction.PayAudioChatGuideClick)
        }
    }

    companion object {
        // 上次展示引导的日期
        private const val KEY_LAST_DAY_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE = "last_day_show_accelerate_audio_chat_guide"

        // 当前最大提醒次数
        private const val KEY_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE_MAX_TIME = "show_accelerate_audio_chat_guide_max_time"

        // 支持最大提醒次数
        private const val SHOW_ACCELERATE_AUDIO_CHAT_GUIDE_MAX_TIME = 1

        // 引导的停留时长（秒）
        private const val SHOW_ACCELERATE_AUDIO_CHAT_GUIDE_DURATION = 5
        /**
         * The wait in seconds between a free-chat apply and the tip.
         */
        private var DELAY_TIME_SHOW_ACCELERATE_AUDIO_CHAT_GUIDE = 30 //秒
    }
}
