/*
 * Shows a novice-guide popup above a consult view in a live room, at most once per day for each
 * account uid. A ShowConsultNoviceGuide action from the subscribed store records the anchor view
 * and schedules a delayed message on the weak handler. handleMsg then checks eligibility and asks
 * the popup exclusion manager to display the guide, and onShow positions the popup, records the
 * day and schedules the auto-close. The flags canShow and clickedBarConsult are set by store
 * actions and checked at every stage. onCreate must run first, because it builds the popup and its
 * dismiss listener.
 */
package com.baidu.searchbox.live.consult.component

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.recommendmore.LiveRecommendMoreAction
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.WeakHandler
import com.baidu.searchbox.live.view.ConsultNoviceGuideView
import com.baidu.searchbox.live.widget.LivePopupWindow
import java.io.IOException
import java.text.SimpleDateFormat
import org.json.JSONException

class ConsultNoviceGuidePlugin : AbsPlugin(), Subscription<LiveState>, WeakHandler.IWeakHandleMsg {

    /**
     * Built lazily from context on first use and reused for every show, so only its resources and
     * data are refreshed each time.
     */
    private val view : ConsultNoviceGuideView by lazy {
        ConsultNoviceGuideView(context)
    }

    /**
     * Assigned in onCreate; until then every dispatch and state read through it is a no-op or
     * null.
     */
    var store: Store<LiveState>? = null

    /**
     * Created in onCreate; before that every show and dismiss call through the safe-call does
     * nothing.
     */
    internal var popWindow : LivePopupWindow? = null

    /**
     * Anchor taken from the latest ShowConsultNoviceGuide action; it is assigned even when that
     * action's live check returns early.
     */
    private var consultView : View? = null

    /**
     * Set only by ClickBbarConsult and never reset here, so after one click the guide is
     * suppressed for this plugin's lifetime.
     */
    internal var clickedBarConsult = false

    /**
     * Turned off while the input method, the recommend-more view or a hidden QA card entrance is
     * active; Detach turns it back on.
     */
    private var canShow = true

    /**
     * Routes this plugin's delayed messages back to handleMsg.
     */
    internal val weakHandler = WeakHandler(this)

    companion object {
        private const val MSG_CONSULT_SHOW_NOVICE_GUIDE = 1
        private const val MSG_CONSULT_CLOSE_NOVICE_GUIDE = 2
        // In seconds: passed unchanged to the exclusion operation and multiplied by 1000 for the
        // handler delay, so 10 becomes 10000 ms.
        private const val CONSULT_DELAY_TIME_SHOW_NOVICE_GUIDE = 10

        // Milliseconds the guide stays visible before the close message dismisses it.
        private const val CONSULT_SHOW_NOVICE_GUIDE_DURATION : Long = 5400L

        // Suffixed with "_" and the account uid, so each account has its own stored day in
        // yyyy-MM-dd form.
        private const val KEY_CONSULT_LAST_DAY_SHOW_NOVICE_GUIDE = "consult_last_day_show_novice_guide"
    }

    /**
     * Pending messages are cleared only when the popup is showing; otherwise a scheduled show
     * message survives this call.
     */
    internal fun dismissNoviceGuide() {
        if (popWindow?.isShowing == true) {
            popWindow?.dismiss()
            weakHandler.removeMessages(MSG_CONSULT_SHOW_NOVICE_GUIDE)
            weakHandler.removeMessages(MSG_CONSULT_CLOSE_NOVICE_GUIDE)
        }
    }

    /**
     * Rejects followStatus 0; a null store yields a null status and passes. If no day is stored,
     * the default "" never equals today's string, so the guide is allowed.
     */
    private fun needShowNoviceGuide(): Boolean {
        if (store?.state?.liveBean?.liveRelationInfo?.followStatus == 0 ) {
            return false
        }
        if (clickedBarConsult) {
            return false
        }
        val liveSharedPreference= LiveSdkRuntime.getLiveContext().getLiveSharedPreference()
        val lastDay = liveSharedPreference?.getString(KEY_CONSULT_LAST_DAY_SHOW_NOVICE_GUIDE + "_" + AccountManager.getUid(), "")
        val curTimeMills = System.currentTimeMillis()
        // SimpleDateFormat uses the default time zone, so the day boundary is local time.
        val currentDay = SimpleDateFormat("yyyy-MM-dd").format(curTimeMills)
        return !TextUtils.equals(currentDay, lastDay)
    }

    private fun showNoviceGuide() {
        // The non-null local copy is captured by onShow below, so later changes to the field do
        // not move this display.
        val consultView  = consultView ?: return
        if (!canShow) {
            return
        }
        if (clickedBarConsult) {
            return
        }
        // Each early exit drops the request without recording the day, so a later
        // ShowConsultNoviceGuide action can try again.
        val activity = context as? Activity
        if (activity == null || activity.isFinishing) {
            return
        }
        if (popWindow?.isShowing == true) {
            return
        }
        // Captured at request time; onShow lays out with this value even if orientation changes
        // while the display is queued.
        val isHFull = store?.state?.screen == Screen.HFull
        view.updateRes(isHFull)
        view.setData(store?.state?.liveBean)
        popWindow?.contentView = view
        // 排序显示逻辑
        PopupExclusionManagerMap.getInstance().display("live_home",
                object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_CONSULT_NOVICE_GUIDE,
                        CONSULT_DELAY_TIME_SHOW_NOVICE_GUIDE, false, true, false,
                        System.currentTimeMillis()) {
                    // Called by the exclusion manager when this popup's turn comes; the activity
                    // and click checks are repeated because time may have passed since the
                    // request.
                    override fun onShow(isSuperior: Boolean) {
                        val activity = context as? Activity
                        if (activity != null && activity.isFinishing) {
                            return
                        }
                        if (clickedBarConsult) {
                            return
                        }
                        val location = IntArray(2)
                        consultView.getLocationOnScreen(location)
                        // Distance from the screen bottom to 2dp above the anchor's top, used with
                        // BOTTOM gravity; e.g. height 2000, anchor top 1700, 2dp = 6px gives 294.
                        val yLoc : Int =  DeviceUtil.ScreenInfo.getScreenHeightHasVirtualKey(context) - location[1] - DeviceUtil.ScreenInfo.dp2px(context, 2f)
                        if (isHFull) {
                            // Horizontal full screen: a fixed 363dp width aligned to the left
                            // edge.
                            popWindow?.width =  DeviceUtil.ScreenInfo.dp2px(context, 363f)
                            popWindow?.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                            popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
                            popWindow?.showAtLocation((context as? Activity)?.window?.decorView,
                                    Gravity.BOTTOM or Gravity.LEFT, 0, yLoc)
                        } else {
                            // Other screens: full width, centered horizontally.
                            popWindow?.width = RelativeLayout.LayoutParams.MATCH_PARENT
                            popWindow?.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                            popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
                            popWindow?.showAtLocation((context as? Activity)?.window?.decorView,
                                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, yLoc)
                        }
                        // The panel is hidden while the guide is up; the popup's dismiss listener
                        // dispatches Show(true) to restore it.
                        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
                        store?.dispatch(LiveAction.ConsultAction.ShowedConsultNoviceGuide)
                        store?.dispatch(LiveUbcExtAction.ShowConsultNoviceGuide("cousultguide"))

                        // 记录当天已展示的标志
                        val curTimeMills = System.currentTimeMillis()
                        val currentDay = SimpleDateFormat("yyyy-MM-dd").format(curTimeMills)
                        val liveSharedPreference = LiveSdkRuntime.getLiveContext().getLiveSharedPreference()
                        // The day is recorded only after the popup is actually shown, so requests
                        // that never display do not use up today's chance.
                        liveSharedPreference?.putString(KEY_CONSULT_LAST_DAY_SHOW_NOVICE_GUIDE + "_" + AccountManager.getUid(), currentDay)

                        // 经过一段时间后隐藏
                        val msg = Message()
                        msg.what = MSG_CONSULT_CLOSE_NOVICE_GUIDE
                        // Auto-close after the duration; the dismiss listener also removes this
                        // message if the popup closes earlier.
                        weakHandler.sendMessageDelayed(msg, CONSULT_SHOW_NOVICE_GUIDE_DURATION)
                    }

                    // Preempted by a higher-priority popup; dismissing runs the listener, which
                    // releases the exclusion slot.
                    override fun onBreaked() {
                        dismissNoviceGuide()
                    }
                })
    }

    override fun handleMsg(msg: Message?) {
        // Eligibility is re-evaluated when the delayed message fires, not when it was scheduled.
        if (msg?.what == MSG_CONSULT_SHOW_NOVICE_GUIDE) {
            if (needShowNoviceGuide()) {
                showNoviceGuide()
            }
        } else if (msg?.what == MSG_CONSULT_CLOSE_NOVICE_GUIDE) {
            dismissNoviceGuide()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The popup position was computed from the old layout, so it is closed rather than moved.
        dismissNoviceGuide()
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)

        popWindow = LivePopupWindow()
        // Focusable, outside-touchable and given a background so a touch outside dismisses it and
        // fires the listener below.
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        popWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Every dismissal, whether timed, by outside touch or by onBreaked, restores the panel and
        // releases the exclusion slot so other popups can display.
        popWindow?.setOnDismissListener {
            store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
            weakHandler.removeMessages(MSG_CONSULT_CLOSE_NOVICE_GUIDE)
            PopupExclusionManagerMap.getInstance()
                    .unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_CONSULT_NOVICE_GUIDE)
        }
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        // Unsubscribes and clears both message types so no handler callback reaches this plugin
        // after destruction.
        super.onDestroy()
        store?.unsubscribe(this)
        weakHandler.removeMessages(MSG_CONSULT_SHOW_NOVICE_GUIDE)
        weakHandler.removeMessages(MSG_CONSULT_CLOSE_NOVICE_GUIDE)
    }


    override fun onPause() {
        super.onPause()
        // While paused, a showing popup has its animation style cleared and applied through
        // update(), except on the device excluded by the check.
        if (popWindow?.isShowing == true && !DeviceUtil.OSInfo.isHuaWeiMate9()) {
            popWindow?.animationStyle = 0
            popWindow?.update()
        }
    }


    override fun subscribe(state: LiveState) {
        when(state.action) {
            is LiveAction.ConsultAction.ShowConsultNoviceGuide -> {
                // The anchor is stored before the live check so that it is still available later.
                consultView = state.action.consultView
                // Continues only when the room is live or a non-empty oneToOneScheme exists.
                if (state.liveBean?.isInLive != true && TextUtils.isEmpty(state.liveBean?.oneToOneScheme)) {
                    return
                }
                if (consultView != null) {
                    val msg = Message()
                    msg.what = MSG_CONSULT_SHOW_NOVICE_GUIDE
                    // Scheduled 10 × 1000 = 10000 ms later; ClickBbarConsult, Detach and
                    // IMPushLiveClose cancel it.
                    weakHandler.sendMessageDelayed(msg, CONSULT_DELAY_TIME_SHOW_NOVICE_GUIDE * 1000L)
                }
            }
            is LiveAction.ConsultAction.ClickBbarConsult -> {
                clickedBarConsult = true
                // Cancels a pending show; a popup already showing stays until it closes by itself.
                weakHandler.removeMessages(MSG_CONSULT_SHOW_NOVICE_GUIDE)
            }
            is LiveAction.Orientation -> {
                // Any screen other than Half uses full-screen resources, while showNoviceGuide
                // lays out for HFull only.
                val isHFull = state.screen != Screen.Half
                view.updateRes(isHFull)
                view.setData(store?.state?.liveBean)
            }
            is LiveAction.InputAction.OnInputMethodShow -> {
                canShow = false
            }
            is LiveAction.InputAction.OnInputMethodHide -> {
                canShow = true
            }
            is LiveAction.CoreAction.Detach -> {
                // Resets the input gate and clears all guide activity when the room detaches.
                canShow = true
                dismissNoviceGuide()
                weakHandler.removeMessages(MSG_CONSULT_SHOW_NOVICE_GUIDE)
                weakHandler.removeMessages(MSG_CONSULT_CLOSE_NOVICE_GUIDE)
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                dismissNoviceGuide()
                weakHandler.removeMessages(MSG_CONSULT_SHOW_NOVICE_GUIDE)
                weakHandler.removeMessages(MSG_CONSULT_CLOSE_NOVICE_GUIDE)
            }
            is LiveRecommendMoreAction.ShowRecommendMoreView -> {
                // The guide is blocked while recommend-more is shown and allowed again when it
                // hides.
                canShow = !state.action.isShow
            }
            // 问必答卡片展示时, 显示咨询引导
            is ConsultQaCardAction.ShowCardEntrance -> {
                canShow = true
            }
            // 问必答卡片隐藏时, 不显示咨询引导
            is ConsultQaCardAction.HideCardEntrance -> {
                canShow = false
            }
        }
    }
}
