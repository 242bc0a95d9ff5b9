/*
 * Shows a recharge-guide bubble over the bottom-bar gift button, at most `maxNum` times per day of
 * year. Store actions drive the plugin: some set the `canShow`, `isFirstRecharge`, `maxNum` and
 * `notSendGift` gates, while a `RechargeAction.TbeanResult` action schedules `GiftTipRunnable` on
 * the main thread after a delay. When the runnable fires, `showGiftGuide` re-checks the screen
 * state and builds the bubble. It then asks `PopupExclusionManagerMap` for a slot, and only its
 * `onShow` shows the bubble and bumps the stored daily count. The day and count live in the live
 * SDK shared preference, so they persist across plugin instances.
 */
package com.baidu.live.giftpanel.component

import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.LiveAccelerateAudioChatGuildAction
import com.baidu.live.component.gift.panel.R
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.giftdata.GiftAction
import com.baidu.livegift.GiftInteralAction
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.action.RechargeAction
import com.baidu.searchbox.live.gesture.GestureAction
import com.baidu.searchbox.live.lib.bubble.BubbleManager
import com.baidu.searchbox.live.utils.AccountManager
import java.io.IOException
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

open class RechargeGiftTipPlugin : AbsPlugin() , Subscription<LiveState> {
    private val KEY_LAST_DAY_SHOW_GIFT_RECHARGE_GUIDE = "last_day_show_gift_recharge_guide"
    private val KEY_SHOW_GIFT_RECHARGE_GUIDE_MAX_TIME = "show_gift_recharge_guide_max_time"
    private val SHOW_GIFT_RECHARGE_GUIDE_DURATION = 3
    /**
     * Default daily cap; a `RechargeGuideConfig` action replaces it with `guideNum`.
     */
    private val SHOW_GIFT_RECHARGE_GUIDE_MAX_TIME = 1
    var store: Store<LiveState>? = null
    // 每天最多展示引导的次数
    var maxNum = SHOW_GIFT_RECHARGE_GUIDE_MAX_TIME
    /**
     * Only set from the `gift_guided.enable` field of a core response; it keeps its previous value
     * when that object is absent.
     */
    var isSwitchOpen = false
    /**
     * Bound to the main looper so `showGiftGuide` touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var mBubbleManager: BubbleManager? = null
    /**
     * Cleared while the person card, gift panel, input method or audio-chat guide is up, and
     * checked only when the delayed runnable fires.
     */
    private var canShow = true

    /**
     * Assumed true until a `RechargeGuideConfig` action says otherwise.
     */
    private var isFirstRecharge = true
    private val view: TextView by lazy {
        TextView(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissGiftGuide()
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        removeRunnable()
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.CoreAction.ResSuccess) {
            parseSwitchData(action.data.jsonSwitch)
            // ANDed rather than assigned, so once `notSendGift` is false it stays false. For
            // example, a closed switch followed by an open one still leaves it false.
            notSendGift = notSendGift && isSwitchOpen
        } else if (action is LiveAction.Orientation) {
            dismissGiftGuide()
        } else if (action is LiveAction.FollowAction.ShowFollowGuide
                || action == LiveAction.FollowAction.DidShowGuide
                || action == GiftInteralAction.GiftGuidShow) {
            hasShowGiftGuide = true
            // Another guide just appeared, so any pending tip is cancelled and a visible bubble is
            // removed.
            removeRunnable()
            dismissGiftGuide()
        } else if (action is GestureAction.LeftSlidOutAction) {
            dismissGiftGuide()
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            dismissGiftGuide()
        } else if (action is GiftInteralAction.RecieveGiftForPanel) {
            // Any gift send through the panel, including graffiti sends, disables the guide for as
            // long as the companion flag lives.
            notSendGift = false
        } else if (action is RechargeAction.RechargeGuideConfig) {
            val rechargeGuideConfig = action as RechargeAction.RechargeGuideConfig
            isFirstRecharge = rechargeGuideConfig.isFirstRecharge
            maxNum = rechargeGuideConfig.guideNum
        } else if (action is RechargeAction.TbeanResult) {
            if (needShowGiftGuide()) {
                // The delay is in seconds: 5 becomes 5000 ms.
                val delayTime = DELAY_TIME_SHOW_GIFT_RECHARGE_GUIDE
                val runnable = GiftTipRunnable()
                // Cancelling the previous runnable first keeps at most one tip pending when
                // several T-bean results arrive.
                removeRunnable()
                giftTipRunnable = runnable
                handler.postDelayed(runnable, (delayTime * 1000).toLong())
            }
        } else if (action is LiveAction.PersonCardUbcAction.PersonCardShow) {
            canShow = false
        } else if (action is LiveAccelerateAudioChatGuildAction.GuideShow) {
            canShow = false
            dismissGiftGuide()
        } else if (action is LiveAction.PersonCardUbcAction.PersonCardDismiss) {
            canShow = true
        } else if (action is GiftInteralAction.GiftPanelShow) {
            canShow = false
        } else if (action is GiftInteralAction.GiftPanelDismiss) {
            canShow = true
        } else if (action is LiveAction.InputAction.OnInputMethodShow) {
            canShow = false
        } else if (action is LiveAction.InputAction.OnInputMethodHide) {
            canShow = true
        } else if (action is LiveAction.CoreAction.Detach) {
        }
    }
    inner class GiftTipRunnable : Runnable {
        override fun run() {
            showGiftGuide()
        }
    }

    private var giftTipRunnable: GiftTipRunnable? = null

    /**
     * Runs the checks in order: logged in, in a live room, first recharge, no gift sent, then
     * daily count below `maxNum`. Any failing check returns false before the preference is
     * touched.
     */
    private fun needShowGiftGuide(): Boolean {
        if (!AccountManager.isLogin()) {
            return false
        }
        val liveBean = store?.state?.liveBean
        if (liveBean == null || !liveBean.isInLive) {
            return false
        }

        if (!isFirstRecharge) {
            return false
        }
        if (!notSendGift) {
            return false
        }

        val service = LiveSdkRuntime.getLiveContext()?.getLiveSharedPreference()
        val lastDay =
                service?.getInt(KEY_LAST_DAY_SHOW_GIFT_RECHARGE_GUIDE, 0)
        // Day of year (1 to 366). A stored value of 40 and today 41 means a new day, so the count
        // is reset to 0.
        val curDay = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
        // 跨天后重置当天的展示次数
        if (lastDay == null || curDay != lastDay) {
            LiveSdkRuntime.getLiveContext()?.getLiveSharedPreference()?.putInt(KEY_LAST_DAY_SHOW_GIFT_RECHARGE_GUIDE, curDay)
            LiveSdkRuntime.getLiveContext()?.getLiveSharedPreference()?.putInt(KEY_SHOW_GIFT_RECHARGE_GUIDE_MAX_TIME, 0)
        }
        val sharedPreference = LiveSdkRuntime.getLiveContext()?.getLiveSharedPreference()
        val number = sharedPreference?.getInt(KEY_SHOW_GIFT_RECHARGE_GUIDE_MAX_TIME, 0)
        // With one stored show and `maxNum` 1, 1 < 1 fails, so no more guides that day.
        return if ((number ?: 0) < maxNum) {
            true
        } else false
    }

    private fun dismissGiftGuide() {
        mBubbleManager?.dismissBubble()
    }

    private val bubbleEventListener = object : BubbleManager.OnBubbleEventListener {
        override fun onBubbleShow() {

        }

        override fun onBubbleDismiss() {
            // Releases the exclusion slot taken in `showGiftGuide`, letting other home popups
            // display.
            PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_SEND_GIFT_GUIDE_BUBBLE)
        }

        override fun onBubbleClick() {
            store?.dispatch(GiftAction.ClickTip)
        }
    }
    private var hasShowGiftGuide = false

    private fun parseSwitchData(jo: JSONObject?) {
        val jsonObject = jo?.optJSONObject("gift_guided")
        if (jsonObject != null) {
            isSwitchOpen = jsonObject.optInt("enable") == 1
        }
    }

    private fun removeRunnable() {
        // Only unposts the runnable; the reference is kept and is replaced on the next schedule.
        giftTipRunnable?.let { handler.removeCallbacks(it) }
    }

    private fun showGiftGuide() {
        // Conditions may have changed during the delay, so the full-screen, `canShow` and activity
        // checks are repeated here at fire time.
        val screenState: Screen? = store?.state?.screen
        if (screenState is Screen.HFull) {
            return
        }
        if (!canShow) {
            return
        }
        val activity: Activity? = context as? Activity
        if (activity == null || activity.isFinishing) {
            return
        }
        // Without this anchor view in the activity, no bubble is built and nothing is counted.
        val giftView = (context as Activity).findViewById<View>(R.id.liveshow_bottom_bar_gift)
        if (giftView != null) {
            // The bubble dismisses itself after 3000 ms; its listener handles dismiss and click.
            mBubbleManager = BubbleManager.getBuilder()
                    .setAnchorAndRootView(
                            giftView,
                            (context as Activity).window.decorView as ViewGroup
                    )
                    .setText(
                            context.getString(R.string.gift_guide_recharge_text)
                    )
                    .setTextColor(context.getResources().getColor(R.color.sdk_white_alpha100))
                    .setFontSize(
                            0, LiveSdkRuntime.getAppContext()!!
                            .getResources().getDimensionPixelSize(com.baidu.searchbox.live.sdk.R.dimen.liveshow_chat_shortcut_bubble_text_size).toFloat()
                    )
                    .setAutoDismissInterval(3000)
                    .enableAnimation(true)
                    .setOnBubbleEventListener(bubbleEventListener)
                    .setDayModeBackgroundColor("#FFFF3355")
                    .build()
            // The exclusion manager decides when, or whether, the bubble appears, so day and count
            // are recorded only in `onShow`, when it actually shows.
            PopupExclusionManagerMap.getInstance().display("live_home",
                    object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_SEND_GIFT_GUIDE_BUBBLE, 9, false, true, false, System.currentTimeMillis()) {
                        override fun onShow(haveWaited: Boolean) {
                            mBubbleManager?.showBubble()
                            LiveSdkRuntime.getLiveContext()?.getLiveSharedPreference()?.putInt(KEY_LAST_DAY_SHOW_GIFT_RECHARGE_GUIDE, Calendar.getInstance()[Calendar.DAY_OF_YEAR])
                            val sharedPreference = LiveSdkRuntime.getLiveContext()?.getLiveSharedPreference()
                            // Shadows the field: this is the new daily count, for example 0
                            // becomes 1.
                            val maxNum: Int = (sharedPreference?.getInt(KEY_SHOW_GIFT_RECHARGE_GUIDE_MAX_TIME, 0) ?: 0) + 1
                            LiveSdkRuntime.getLiveContext()?.getLiveSharedPreference()?.putInt(KEY_SHOW_GIFT_RECHARGE_GUIDE_MAX_TIME, maxNum)
                        }

                        override fun onBreaked() {
                            // When interrupted, the pending runnable is cancelled as well, so it
                            // does not fire again later.
                            removeRunnable()
                            dismissGiftGuide()
                        }
                    })

        }
    }
    /**
     * Companion values are shared by every instance in the process, so a gift sent in one room
     * keeps `notSendGift` false for later plugin instances.
     */
    companion object {
        private var DELAY_TIME_SHOW_GIFT_RECHARGE_GUIDE = 5
        private var notSendGift = true
    }

}
