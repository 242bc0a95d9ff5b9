/*
 * Shows a timed popup prompting a logged-in viewer who has not sent a gift to send one, at most a
 * configured number of times per calendar day. When the room's core data arrives, `subscribe`
 * reads the `gift_guided` switch and config and, if `needShowGiftGuide` passes, posts
 * `GiftGuideRunnable` on the main-thread handler after the configured delay. When that runnable
 * fires, `showGiftGuide` asks `PopupExclusionManagerMap` for the send-gift slot. Its `onShow`
 * callback places the popup, records the day and count in shared preferences and schedules
 * `GiftGuideDismissRunnable`. Other store actions toggle `canShow` or close the popup, and the
 * companion flags are shared by every instance in the process.
 */
package com.baidu.live.giftpanel.component

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.LiveAccelerateAudioChatGuildAction
import com.baidu.live.component.gift.panel.R
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.giftdata.GiftAction
import com.baidu.live.giftpanel.view.guide.GiftGuideView
import com.baidu.live.utils.ShowUtil
import com.baidu.livegift.GiftInteralAction
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.gesture.GestureAction
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.widget.LivePopupWindow
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Calendar

/**
 * 礼物指引插件
 */
open class GiftGuidePlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Taken from the plugin manager in `onCreate`; null before that, so every dispatch and state
     * read here is null-safe.
     */
    var store: Store<LiveState>? = null

    /**
     * Created and configured once in `onCreate`; the same window is reused for every show, with
     * its content view set to `view` each time.
     */
    private var popWindow: LivePopupWindow? = null

    /**
     * Pending show and auto-dismiss tasks, kept so `removeRunnable` can cancel them on the shared
     * `handler`.
     */
    private var giftGuideRunnable: GiftGuidePlugin.GiftGuideRunnable? = null
    private var giftGuideDismissRunnable: GiftGuidePlugin.GiftGuideDismissRunnable? = null

    /**
     * Avatar taps open the anchor's personal page from the current state. Gift taps dispatch
     * `GiftAction.ClickTip` and close the guide.
     */
    private val clickLister: GiftGuideView.OnClickListener =
        object : GiftGuideView.OnClickListener {
            override fun onClickAvatar() {
                store?.state?.liveBean?.anchorUserInfo?.let {
                    store?.dispatch(
                            LiveAction.ForwardAction.PersonalDetail(
                                    it.homePage
                            )
                    )
                }
            }

            override fun onClickGift() {
                store?.dispatch(GiftAction.ClickTip)
                dismissGiftGuide()
            }
        }

    /**
     * Built on first access, so `context` must be available by then; the first access is in
     * `subscribe` or `showGiftGuide`.
     */
    private val view: GiftGuideView by lazy {
        GiftGuideView(context).apply {
            listener = clickLister
        }
    }

    /**
     * 下发配置套了一层gift_guided
     */
    var delayShowGiftGuide = DELAY_TIME_SHOW_GIFT_GUIDE
    /**
     * Durations are in seconds and are multiplied by 1000 before posting. `showGuidMaxTimes` caps
     * shows per day and `guideText` overrides the view's text only when non-empty.
     */
    var showGuideDuration = SHOW_GIFT_GUIDE_DURATION
    var showGuidMaxTimes = SHOW_FOLLOW_GIFT_MAX_TIME
    var guideText = GUIDE_TEXT

    /**
     * Set only from the `enable` field of the switch JSON; it feeds `notSendGift` on each
     * `ResSuccess`.
     */
    var isSwitchOpen = false
    /**
     * Bound to the main looper so the show and dismiss tasks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Cleared while a person card, gift panel, input method or audio-chat guide is up. A pending
     * show that fires then is dropped, not retried.
     */
    private var canShow = true

    /**
     * Stored on the companion, so these values outlive any one plugin and persist for the process.
     * Once `hasShowGiftGuide` is true, no later room in the process shows the guide.
     */
    companion object {
        private var hasShowGiftGuide = false
        private var DELAY_TIME_SHOW_GIFT_GUIDE = 180
        private var SHOW_FOLLOW_GIFT_MAX_TIME = 1
        private var SHOW_GIFT_GUIDE_DURATION = 5
        private var GUIDE_TEXT = ""
        private var notSendGift = true
    }

    /**
     * Any configuration change closes the guide; it is not re-shown afterwards.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissGiftGuide()
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        // A transparent background with outside-touchable set lets a touch outside the popup close
        // it.
        popWindow?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
        )
        // Runs on every close path, including timeout, gift click and outside touch. It cancels
        // pending tasks and releases the `LIVE_HOME_SEND_GIFT` slot taken in `showGiftGuide`.
        popWindow?.setOnDismissListener {
            removeRunnable()
            PopupExclusionManagerMap.getInstance().unDisplay(
                "live_home",
                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_SEND_GIFT
            )
        }
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        dismissGiftGuide()
        removeRunnable()
    }

    override fun onPause() {
        super.onPause()
        // Clears the window's animation style and applies it with `update()` when the popup is up
        // at pause, except on the device the `DeviceUtil` check matches.
        if (popWindow?.isShowing == true && !DeviceUtil.OSInfo.isHuaWeiMate9()) {
            popWindow?.animationStyle = 0
            popWindow?.update()
        }
    }

    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                parseSwitchData(action.data.jsonSwitch)
                parseConfigData(action.data.jsonData)
                // Only becomes false, never true again. For example, if one room has the switch
                // off, `notSendGift` stays false for the rest of the process even if a later room
                // turns it on.
                notSendGift = notSendGift && isSwitchOpen
                if (needShowGiftGuide()) {
                    val delayTime = delayShowGiftGuide
                    val runnable = GiftGuideRunnable()
                    // Cancels a previously posted show so repeated `ResSuccess` actions leave only
                    // one pending task. Example: with `guided_ts` = 60, the show runs 60000 ms
                    // after the latest one.
                    giftGuideRunnable?.let { handler.removeCallbacks(it) }
                    giftGuideRunnable = runnable
                    handler.postDelayed(runnable, delayTime * 1000L)

                }
            }
            is GiftInteralAction.RecieveGiftForPanel -> {
                notSendGift = false
            }
            is LiveAction.FollowAction.ShowFollowGuide,
            LiveAction.FollowAction.DidShowGuide -> {
                // Treats the follow guide as having used the slot, so the gift guide is suppressed
                // for the rest of the process.
                hasShowGiftGuide = true
                removeRunnable()
                dismissGiftGuide()
            }
            is LiveAction.Orientation -> {
                // Passes true for any screen other than `Half`, matching the `HFull` check in
                // `showGiftGuide`.
                view.updateRes(state.screen != Screen.Half)
                dismissGiftGuide()
            }
            is GestureAction.LeftSlidOutAction -> {
                dismissGiftGuide()
            }
            is LiveAction.LayoutAction.ImmersiveModeSwitch -> {
                // Leaving immersive mode does nothing here; only entering it closes the guide.
                if ((state.action as LiveAction.LayoutAction.ImmersiveModeSwitch).isImmersive) {
                    dismissGiftGuide()
                }
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                dismissGiftGuide()
            }
            /**
             * 以下动作 避免与礼物引导冲突
             * */
            is LiveAction.PersonCardUbcAction.PersonCardShow -> {
                canShow = false
            }
            is LiveAccelerateAudioChatGuildAction.GuideShow -> {
                canShow = false
                dismissGiftGuide()
            }

            is LiveAction.PersonCardUbcAction.PersonCardDismiss,
            -> {
                canShow = true
            }
            is GiftInteralAction.GiftPanelShow -> {
                canShow = false
            }
            is GiftInteralAction.GiftPanelDismiss -> {
                canShow = true
            }

            is LiveAction.InputAction.OnInputMethodShow -> {
                canShow = false
            }
            is LiveAction.InputAction.OnInputMethodHide -> {
                canShow = true
            }
            is LiveAction.CoreAction.Detach -> {
                removeRunnable()
                dismissGiftGuide()
            }
        }
    }

    /**
     * Checks login, the process-wide flags, then the per-day counter, in that order. A new
     * `DAY_OF_YEAR` resets the stored count to 0. Example: stored day 45, today 46 → writes 46 and
     * count 0, then 0 < 1 returns true. After one show the count is 1, so the next check that day
     * returns false.
     */
    private fun needShowGiftGuide(): Boolean {
        val checkLogin = AccountManager.isLogin()
        if (!checkLogin) {
            return false
        }
        if (hasShowGiftGuide) {
            return false
        }
        if (!notSendGift) {
            return false
        }
        var lastDay = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(
            "last_day_show_gift_guide",
            0
        )
        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        if (lastDay == null || currentDay != lastDay) {
            LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(
                "last_day_show_gift_guide",
                currentDay
            )
            LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(
                "show_gift_guide_max_time",
                0
            )
        }
        // If the preference store is null, the count reads as 0, so only the in-process flags
        // limit showing.
        val curCount = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(
            "show_gift_guide_max_time",
            0
        ) ?: 0
        return curCount < showGuidMaxTimes
    }

    /**
     * Each value keeps its default when its key is missing. `optString` yields an empty string for
     * a missing key, which `showGiftGuide` ignores.
     */
    private fun parseConfigData(jo: JSONObject?) {
        val jsonConfig = jo?.optJSONObject("gift_guided") ?: return
        delayShowGiftGuide = jsonConfig.optInt("guided_ts", DELAY_TIME_SHOW_GIFT_GUIDE)
        showGuidMaxTimes = jsonConfig.optInt("max_guided_times", SHOW_FOLLOW_GIFT_MAX_TIME)
        showGuideDuration = jsonConfig.optInt("guided_duration", SHOW_GIFT_GUIDE_DURATION)
        guideText = jsonConfig.optString("guided_text")
    }

    /**
     * A missing `gift_guided` object leaves `isSwitchOpen` unchanged; a missing `enable` reads as
     * 0 and turns it off.
     */
    private fun parseSwitchData(jo: JSONObject?) {
        jo?.optJSONObject("gift_guided")?.let {
            isSwitchOpen = it.optInt("enable") == 1
        }
    }

    private fun removeRunnable() {
        giftGuideRunnable?.let {
            handler.removeCallbacks(it)
        }
        giftGuideDismissRunnable?.let {
            handler.removeCallbacks(it)
        }
    }

    /**
     * Rechecks state at fire time, because conditions may have changed during the delay: blocking
     * UI, a finishing activity, an already-visible popup or an earlier show.
     */
    private fun showGiftGuide() {
        if (!canShow) {
            return
        }
        val context = context as? Activity
        if (context == null || context.isFinishing) {
            return
        }

        if (popWindow?.isShowing == true) {
            return
        }
        if (hasShowGiftGuide) {
            return
        }
        val isHFull = store?.state?.screen == Screen.HFull
        view.setData(store?.state?.liveBean)
        if (!TextUtils.isEmpty(guideText)) {
            view.des.text = guideText
        }
        view.updateRes(isHFull)
        popWindow?.contentView = view
        // The popup is only shown from `onShow`, which the exclusion manager invokes; `onBreaked`
        // closes it if the manager interrupts it.
        PopupExclusionManagerMap.getInstance().display(
            "live_home",
            object : PopupExclusionManagerMap.Operation(
                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_SEND_GIFT,
                7,
                false,
                true,
                false,
                System.currentTimeMillis()
            ) {
                override fun onBreaked() {
                    dismissGiftGuide()
                }

                override fun onShow(haveWaited: Boolean) {
                    // Both layouts use a 326×55 dp window. Full landscape anchors it 10 dp from
                    // the right and 56 dp from the bottom, while other screens center it
                    // horizontally 53 dp above the bottom.
                    if (isHFull) {
                        popWindow?.width =
                            DeviceUtil.ScreenInfo.dp2px(context, 326f)
                        popWindow?.height = DeviceUtil.ScreenInfo.dp2px(context, 55f)
                        popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani
                        popWindow?.showAtLocation(
                            (context as? Activity)?.window?.decorView,
                            Gravity.BOTTOM or Gravity.RIGHT,
                            DeviceUtil.ScreenInfo.dp2px(context, 10f),
                            DeviceUtil.ScreenInfo.dp2px(context, 56f)
                        )
                    } else {
                        popWindow?.width =
                            DeviceUtil.ScreenInfo.dp2px(context, 326f)
                        popWindow?.height = DeviceUtil.ScreenInfo.dp2px(context, 55f)
                        popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
                        popWindow?.showAtLocation(
                            (context as? Activity)?.window?.decorView,
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                            DeviceUtil.ScreenInfo.dp2px(context, 53f)
                        )
                    }
                    // Counting happens here rather than when scheduling, so a show that never
                    // reaches `onShow` does not use up the daily limit. The count is a read,
                    // increment and write on the same key.
                    hasShowGiftGuide = true
                    val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(
                        "last_day_show_gift_guide",
                        currentDay
                    )
                    val curCount = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(
                        "show_gift_guide_max_time",
                        0
                    ) ?: 0
                    LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(
                        "show_gift_guide_max_time",
                        curCount + 1
                    )
                    delayDismissGiftGuide()
                    store?.dispatch(GiftInteralAction.GiftGuidShow)
                }
            }
        )
    }

    /**
     * Each show posts its own auto-dismiss, `showGuideDuration` seconds later; the default of 5
     * gives 5000 ms.
     */
    private fun delayDismissGiftGuide() {
        val delayTime = showGuideDuration
        val runnable = GiftGuideDismissRunnable()
        giftGuideDismissRunnable = runnable
        handler.postDelayed(runnable, delayTime * 1000L)
    }

    /**
     * Acts only while the popup is showing, so pending tasks are not cancelled otherwise. Callers
     * that must cancel them regardless also call `removeRunnable`.
     */
    fun dismissGiftGuide() {
        if (popWindow?.isShowing == true) {
            ShowUtil.dismissPopupWindow(popWindow)
            removeRunnable()
        }
    }

    inner class GiftGuideRunnable : Runnable {
        override fun run() {
            showGiftGuide()
        }
    }

    inner class GiftGuideDismissRunnable : Runnable {
        override fun run() {
            dismissGiftGuide()
        }
    }

}
