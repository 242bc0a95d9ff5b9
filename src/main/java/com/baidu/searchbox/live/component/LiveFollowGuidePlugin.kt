/*
 * Shows a timed popup in a live room that invites a logged-in viewer to follow the anchor, and
 * hides it after a set time. The plugin subscribes to the store. When room data loads it checks a
 * per-day show cap, posts a delayed show on the main handler, and asks the popup exclusion manager
 * for a turn before the window appears. Follow results, input-method events and lifecycle
 * callbacks change the shared canShow, hasFollowResult and handler state. A second path builds an
 * exit dialog with its own daily cap per account, kept in shared preferences under uid-suffixed
 * keys.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.guide.follow.LiveRoomTimeRecord
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.LiveFollowGuideView
import com.baidu.searchbox.live.view.LiveFollowView
import com.baidu.searchbox.live.widget.LiveDialog
import com.baidu.searchbox.live.widget.LivePopupWindow
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Plugin that reacts to store actions as a Subscription; the guide view, the popup window and both
 * runnables are shared between the action handler, the click listener and the exclusion-manager
 * callbacks.
 */
class LiveFollowGuidePlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Main-looper handler, so both the delayed show and the delayed dismiss run on the UI thread
     * and can be removed by removeRunnable.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Only the latest posted runnable of each kind is kept, which is what removeRunnable uses to
     * cancel a pending callback.
     */
    private var followGuideRunnable: FollowGuideRunnable? = null
    private var followGuideDismissRunnable: FollowGuideDismissRunnable? = null
    private var popWindow: LivePopupWindow? = null
    /**
     * Gate checked first in showFollowGuide; input-method events and a follow result turn it off.
     */
    private var canShow: Boolean = true
    /**
     * Set once a follow result for this anchor arrives, so that hiding the keyboard does not turn
     * canShow back on.
     */
    private var hasFollowResult: Boolean = false

    /**
     * Built on first use, including the first read of isFollowed, and wired to clickLister so that
     * avatar and follow taps reach the store.
     */
    private val view: LiveFollowGuideView by lazy {
        val v = LiveFollowGuideView(context)
        v.setListener(clickLister)
        v
    }

    var store: Store<LiveState>? = null

    /**
     * The store must be set and subscribed here before any action arrives, because every other
     * method reads it through the nullable store field.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
        popWindow = LivePopupWindow().also { operation ->
            operation.isFocusable = true
            operation.isTouchable = true
            operation.isOutsideTouchable = true
            operation.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Runs however the popup closes, whether by outside touch, by dismissFollowGuide or in
            // onDestroy, so the exclusion slot is always released and pending show or dismiss
            // callbacks are cancelled.
            operation.setOnDismissListener(object  : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    PopupExclusionManagerMap.getInstance()
                        .unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_FOLLOW_GUIDE)
                    removeRunnable()
                }
            })
        }
    }

    /**
     * Unsubscribes first so that no later action can post new runnables, and only then cancels the
     * posted ones and closes the window.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        removeRunnable()
        popWindow?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // While the host pauses with the guide still on screen, the window animation is cleared
        // and applied with update(). A single device-model check skips this step.
        if (popWindow?.isShowing == true) {
            if (!DeviceUtil.OSInfo.isHuaWeiMate9()) {
                popWindow?.animationStyle = 0
                popWindow?.update()
            }
        }
    }

    /**
     * Any configuration change closes the guide, because its size and anchor gravity were fixed
     * for the old screen mode when it was shown.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissFollowGuide()
    }

    /**
     * Schedules the automatic close once the popup is on screen. The duration comes from the
     * server guide config, in seconds, or defaults to 5, giving 5 × 1000 = 5000 ms.
     */
    private fun delayDismissFollowGuide() {
        val guidedDuration = store?.state?.liveBean?.liveFollowGuide?.guidedDuration ?: SHOW_FOLLOW_GUIDE_DURATION
        val runnable = FollowGuideDismissRunnable()
        followGuideDismissRunnable = runnable
        handler.postDelayed(runnable, guidedDuration * 1000L)
    }

    /**
     * Does nothing unless the window is showing. That is why the panel-visible dispatch only
     * undoes the Show(false) sent in onShow and is never sent twice.
     */
    private fun dismissFollowGuide() {
        if (popWindow != null && popWindow?.isShowing == true) {
            popWindow?.dismiss()
            store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
            removeRunnable()
        }
    }

    /**
     * Callbacks from the guide view. A follow tap turns the view's current state into a follow or
     * unfollow request, and a successful follow closes the guide.
     */
    private val clickLister = object : LiveFollowView.OnClickListener {
        override fun onClickAvatar() {
            val anchorUserInfo = store?.state?.liveBean?.anchorUserInfo
            if (anchorUserInfo != null) {
                store?.dispatch(
                    LiveAction.ForwardAction.PersonalDetail(anchorUserInfo.homePage)
                )
            }
        }

        // Missing anchor fields fall back to empty strings, so the action is still sent with
        // blanks instead of being skipped.
        override fun onClickFollow() {
            val followId = store?.state?.liveBean?.anchorUserInfo?.followId ?: ""
            val followType = store?.state?.liveBean?.anchorUserInfo?.followType ?: ""
            val uk = store?.state?.liveBean?.anchorUserInfo?.uk ?: ""
            // The followed flag is read from the view rather than the store, so the request
            // toggles whatever state the view currently shows.
            val followStatus = isFollowed
            val uid = store?.state?.liveBean?.anchorUserInfo?.uid ?: ""
            store?.dispatch(
                LiveAction.FollowAction.Follow(followId, uid, uk, followType, !followStatus)
            )
            // 3: click source is the floating follow guide
            store?.dispatch(
                LiveAction.FollowBtnUbcAction.FollowBtnClick(store?.state?.liveBean?.anchorUserInfo?.uid ?: "", followStatus, 3)
            )
        }

        // Closes the popup and brings the panels back after the view reports a successful follow.
        override fun onFollowSuccess() {
            dismissFollowGuide()
        }
    }

    /**
     * All actions arrive here, and each branch only touches the plugin's own fields or the view;
     * actions that are not listed are ignored.
     */
    override fun subscribe(state: LiveState) {
        when(val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Records the room data and the entry time with the shared time recorder; the
                // exit-guide stay-time check reads this later.
                LiveRoomTimeRecord.getInstance().apply {
                    setLiveBean(action.data)
                    enterRoomTimeSave()
                }
                if (needShowFollowGuide()) {
                    store?.dispatch(LiveAction.FollowAction.WillShowGuide)
                    // The delay is in seconds from the server config, defaulting to 180, so the
                    // guide is posted 180 × 1000 = 180000 ms after the room loads.
                    val guidedTs = store?.state?.liveBean?.liveFollowGuide?.guidedTs ?: DELAY_TIME_SHOW_FOLLOW_GUIDE
                    val runnable = FollowGuideRunnable()
                    followGuideRunnable = runnable
                    handler.postDelayed(runnable, guidedTs * 1000L)
                }
            }
            is LiveAction.FollowAction.ShowFollowGuide -> showFollowGuide()
            is LiveAction.Orientation -> {
                // Any screen mode other than Half uses the full-screen resources. The show path
                // instead checks only for HFull.
                view.updateRes(state.screen != Screen.Half)
                view.setData(store?.state?.liveBean)
            }
            is LiveAction.FollowAction.Result -> {
                // Only results whose id matches this anchor's followId count. A match blocks any
                // later guide for the rest of the room session.
                if (store?.state?.liveBean?.anchorUserInfo?.followId == action.action.id) {
                    canShow = false
                    hasFollowResult = true
                    view.setState(action)
                }
            }
            is LiveAction.FollowAction.Error -> {
                if (store?.state?.liveBean?.anchorUserInfo?.followId == action.action.id) {
                    view.setState(action)
                }
            }
            is LiveAction.Intercept -> {
                // An intercepted follow request for this anchor is shown in the view as its
                // pending state.
                when (action) {
                    is LiveAction.FollowAction.Follow-> {
                        if (store?.state?.liveBean?.anchorUserInfo?.followId == action.id) {
                            view.setState(action)
                        }
                    }
                }
            }
            is LiveAction.InputAction.OnInputMethodShow -> {
                // The guide must not appear over the keyboard.
                canShow = false
            }
            is LiveAction.InputAction.OnInputMethodHide -> {
                // The guide is allowed again only if no follow result has come in since the
                // keyboard opened.
                canShow = !hasFollowResult
            }
            is LiveAction.CoreAction.Detach -> {
                // On leaving the room, pending show or dismiss callbacks are cancelled and the
                // recorded entry time is cleared.
                removeRunnable()
                LiveRoomTimeRecord.getInstance().enterRoomTimeClear()
            }
        }
    }

    /**
     * Returns true only for a logged-in viewer who has a non-null relation with followStatus 0,
     * has both the follow and follow_guided switches open, and has not used up today's show count.
     */
    private fun needShowFollowGuide(): Boolean {
        if (store?.state?.liveBean?.liveRelationInfo != null) {
            if (store?.state?.liveBean?.liveRelationInfo?.followStatus == 0) {
                if (!AccountManager.isLogin()) return false
                val funcSwitchInfo = store?.state?.liveBean?.funcSwitchInfo
                val guideSwitch =
                    funcSwitchInfo != null && funcSwitchInfo.isSwitchOpen("follow") && funcSwitchInfo.isSwitchOpen("follow_guided")
                if (!guideSwitch) return false
                // The stored value is a day of the month, and 0 is the default when nothing has
                // been stored yet.
                val lastDayShowFollowGuide = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(KEY_LAST_DAY_SHOW_FOLLOW_GUIDE, 0)
                val nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                // When the stored day differs from today, the show counter is reset to zero, which
                // starts a new daily allowance.
                if (nowDay != lastDayShowFollowGuide) {
                    LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(KEY_SHOW_FOLLOW_GUIDE_MAX_TIME, 0)
                }
                val currentCount = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(KEY_SHOW_FOLLOW_GUIDE_MAX_TIME, 0) ?: 0
                // With the default cap of 1, a count of 0 passes (0 < 1) and the single show
                // raises it to 1, so 1 < 1 blocks further shows on the same day.
                val maxGuidedTimesWhenExit = store?.state?.liveBean?.liveFollowGuide?.maxGuidedTime ?: SHOW_FOLLOW_GUIDE_MAX_TIME
                return  currentCount < maxGuidedTimesWhenExit
            }
        }
        return false
    }

    /**
     * Checks whether the exit dialog may appear. It may not once it has been shown in this room,
     * nor for a guest, a viewer who already follows, a bean with no guide config, or a stay
     * shorter than minStayTime. It also respects the per-account daily cap.
     */
    private fun needShowExitFollowGuide() : Boolean {
        if (LiveSdkRuntime.isDebug()) {
            val message = "isShowed = ${LiveRoomTimeRecord.getInstance().isShowed}"
        }
        if (LiveRoomTimeRecord.getInstance().isShowed) return false
        if (!AccountManager.isLogin()) {
            if (LiveSdkRuntime.isDebug()) {
                val message = "isLogin = ${AccountManager.isLogin()}"
            }
            return false
        }
        // A missing liveBean or guide config ends the check with false instead of throwing.
        val liveBean = store?.state?.liveBean ?: return false
        if (LiveSdkRuntime.isDebug()) {
            val message = "followStatus = ${store?.state?.followStatus}"
        }
        if (store?.state?.followStatus == true) return false
        val liveFollowGuide = liveBean.liveFollowGuide ?: return false
        if (LiveSdkRuntime.isDebug()) {
            val intervalMessage = "stayTimeInterval = ${LiveRoomTimeRecord.getInstance().stayTimeInterval()}"
            val minStayMessage = "minStayTime = ${liveFollowGuide.minStayTime}"
        }
        if (LiveRoomTimeRecord.getInstance().stayTimeInterval() < liveFollowGuide.minStayTime) {
            return false
        }
        // The keys end in "_" plus the uid, so each account keeps its own last-shown date and
        // count, and the date is stored as a yyyy-MM-dd string.
        val lastDayShowExitFollowGuide = LiveSdkRuntime.liveContext.liveSharedPreference?.getString(KEY_LAST_DAY_SHOW_EXIT_FOLLOW_GUIDE + "_" + AccountManager.getUid(), "")
        val df = SimpleDateFormat("yyyy-MM-dd")
        val time = System.currentTimeMillis()
        val nowDay = df.format(time)
        if (LiveSdkRuntime.isDebug()) {
            val lastShowMessage = "lastShowDay = $lastDayShowExitFollowGuide"
            val nowDayMessage = "nowDay = $nowDay"
        }
        // On the same day the stored count is compared with the cap; on a new day the count is
        // reset to zero and the dialog is allowed.
        if (TextUtils.equals(nowDay, lastDayShowExitFollowGuide)) {
            val currentCount = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(KEY_SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME + "_" + AccountManager.getUid(), 0) ?: 0
            if (LiveSdkRuntime.isDebug()) {
                val countMessage = "currentCount = $currentCount"
                val maxMessage = "maxGuidedTimesWhenExit = ${liveFollowGuide.maxGuidedTimesWhenExit}"
            }
            if (currentCount >= liveFollowGuide.maxGuidedTimesWhenExit) {
                return false
            }
        } else {
            LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(KEY_SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME + "_" + AccountManager.getUid(), 0)
        }
        return true
    }

    /**
     * The cheap local checks run first: the gate, the login, that the host Activity exists and is
     * not finishing, and that the window is not already showing. Only then are the view and the
     * exclusion request set up.
     */
    private fun showFollowGuide() {
        if (!canShow) return
        if (!AccountManager.isLogin()) return
        // A context that is not an Activity counts as finishing, so the guide is only shown inside
        // a live Activity.
        if ((context as? Activity)?.isFinishing ?: true) return
        if (popWindow?.isShowing == true) return
        val isHFull = store?.state?.screen == Screen.HFull
        view.updateRes(isHFull)
        view.setData(store?.state?.liveBean)
        popWindow?.contentView = view
        // The popup is not shown directly. The exclusion manager calls onShow when this guide gets
        // its turn, or onBreaked when something else takes over.
        PopupExclusionManagerMap.getInstance().display("live_home", object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_FOLLOW_GUIDE, 6, false, true, false, System.currentTimeMillis()) {
            override fun onBreaked() {
                dismissFollowGuide()
            }   

            override fun onShow(haveWaited: Boolean) {
                // The Activity may have finished while the request was queued, so the slot is
                // handed back without showing anything.
                if ((context as? Activity)?.isFinishing == true) {
                    PopupExclusionManagerMap.getInstance()
                        .unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_FOLLOW_GUIDE)
                    return
                }
                // In HFull the guide is a 326×55 dp strip placed at the bottom right with 10 dp
                // and 56 dp offsets; in any other mode it is a full-width panel 204 dp tall at the
                // bottom centre.
                if (isHFull) {
                    popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 326f)
                    popWindow?.height = DeviceUtil.ScreenInfo.dp2px(context, 55f)
                    popWindow?.animationStyle =
                        R.style.liveshow_goods_list_full_ani
                    popWindow?.showAtLocation(
                        (context as? Activity)?.window?.decorView, Gravity.BOTTOM or Gravity.RIGHT,
                        DeviceUtil.ScreenInfo.dp2px(context, 10f),
                        DeviceUtil.ScreenInfo.dp2px(context, 56f)
                    )
                } else {
                    popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    popWindow?.height = DeviceUtil.ScreenInfo.dp2px(context, 204f)
                    popWindow?.animationStyle =
                        R.style.liveshow_goods_list_half_ani
                    popWindow?.showAtLocation(
                        (context as? Activity)?.window?.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
                    )
                }

                // Hides the other panels while the guide is visible; dismissFollowGuide sends
                // Show(true) to restore them.
                store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
                val nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(KEY_LAST_DAY_SHOW_FOLLOW_GUIDE, nowDay)
                val currentCount = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(KEY_SHOW_FOLLOW_GUIDE_MAX_TIME, 0)
                    ?: 0
                // Both the day and the counter are written in onShow rather than on request, so a
                // guide that is broken off or never shown does not use up the daily allowance.
                LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(KEY_SHOW_FOLLOW_GUIDE_MAX_TIME, currentCount + 1)
                // The auto-dismiss timer starts only after the window is actually on screen.
                delayDismissFollowGuide()
                store?.dispatch(LiveAction.FollowAction.DidShowGuide)
                val liveBean = store?.state?.liveBean
                store?.dispatch(
                    LiveAction.FollowBtnUbcAction.FollowBtnShow(liveBean?.anchorUserInfo?.uid ?: "", liveBean?.liveRelationInfo?.followStatus == 1, 3)
                )
            }
        })
    }

    /**
     * Delegates to the guide view, which also creates that view if it has not been built yet.
     */
    val isFollowed: Boolean get() = view.isFollowed()

    /**
     * Builds and shows the exit dialog. Its positive button toggles the follow state from the
     * store, and its negative button closes the room. It then records today's date, raises the
     * per-account counter and marks the record as shown, so needShowExitFollowGuide refuses a
     * second showing.
     */
    private fun showExitFollowGuide() {
        val signature = context.resources.getString(R.string.liveshow_host_signature)
        val textView = TextView(context).apply {
            textSize = 14f
            text = signature
            isSingleLine = false
            gravity = Gravity.CENTER
        }
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.addRule(RelativeLayout.CENTER_IN_PARENT)
            it.leftMargin = LiveUIUtils.dp2px(27f)
            it.rightMargin = LiveUIUtils.dp2px(27f)
        }
        val builder = LiveDialog.Builder(context)
            .setTitle(R.string.liveshow_dialog_title)
            .setPositiveButton(R.string.liveshow_dialog_positive, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    val liveBean = store?.state?.liveBean
                    if (liveBean != null) {
                        val followId = liveBean.anchorUserInfo.followId ?: ""
                        val uk = liveBean.anchorUserInfo.uk ?: ""
                        val followType = liveBean.anchorUserInfo.followType ?: ""
                        val followStatus = manager.store?.state?.followStatus
                        val uid = liveBean.anchorUserInfo.uid ?: ""
                        store?.dispatch(
                            LiveAction.FollowAction.Follow(followId, uid, uk, followType, !(followStatus!!))
                        )
                        // 4: click source is the exit dialog
                        store?.dispatch(
                            LiveAction.FollowBtnUbcAction.FollowBtnClick(store?.state?.liveBean?.anchorUserInfo?.uid ?: "", followStatus!!, 4)
                        )
                    }
                }
            })
            .setNegativeButton(R.string.liveshow_dialog_negative, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    store?.dispatch(LiveAction.BackAction.Close)
                }
            })
            .setTitleTextColorValue(context.resources.getColor(com.baidu.searchbox.live.sdk.R.color.liveshow_alc51))
            .setMessageTextColorValue(context.resources.getColor(com.baidu.searchbox.live.sdk.R.color.liveshow_alc52))
            .setNegativeTextColorValue(context.resources.getColor(com.baidu.searchbox.live.sdk.R.color.liveshow_alc51))
            .setPositiveTextColorValue(context.resources.getColor(com.baidu.searchbox.live.sdk.R.color.liveshow_alc1))
        // The custom text view and the dialog width are applied after show() on the builder.
        builder.show()
        builder.setView(textView, params)
        // The dialog is the screen's short side minus 36 dp on each side. For example, a landscape
        // screen 1080 px high at density 3 gives 1080 − 2 × 108 = 864 px.
        builder.setDialogLayoutWidth(
            if (UtilHelper.getRealScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE)
                LiveUIUtils.getScreenHeight() - LiveUIUtils.dp2px(36f) * 2
            else
                LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(36f) * 2
        )

        val df = SimpleDateFormat("yyyy-MM-dd")
        val time = System.currentTimeMillis()
        val nowDay = df.format(time)
        LiveSdkRuntime.liveContext.liveSharedPreference?.putString(KEY_LAST_DAY_SHOW_EXIT_FOLLOW_GUIDE + "_" + AccountManager.getUid(), nowDay)
        val currentCount = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(KEY_SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME + "_" + AccountManager.getUid(), 0) ?: 0
        LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(KEY_SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME + "_" + AccountManager.getUid(), currentCount + 1)
        // Marks the exit guide as shown in the shared time record, which the first check in
        // needShowExitFollowGuide reads.
        LiveRoomTimeRecord.getInstance().isShowed = true

        val liveBean = store?.state?.liveBean
        store?.dispatch(
            LiveAction.FollowBtnUbcAction.FollowBtnShow(liveBean?.anchorUserInfo?.uid ?: "", liveBean?.liveRelationInfo?.followStatus == 1, 4)
        )
    }

    /**
     * Removing a runnable that was never posted or has already run has no effect, so this is
     * called freely from dismiss, destroy and detach.
     */
    private fun removeRunnable() {
        followGuideRunnable?.also {
            handler.removeCallbacks(it)
        }
        followGuideDismissRunnable?.also {
            handler.removeCallbacks(it)
        }
    }

    /**
     * An inner class so that run() reaches this plugin's showFollowGuide, keeping all the checks
     * in a single place.
     */
    inner class FollowGuideRunnable : Runnable {
        override fun run() {
            showFollowGuide()
        }
    }

    /**
     * Runs when the auto-dismiss delay ends; it does nothing if the guide was already closed.
     */
    inner class FollowGuideDismissRunnable : Runnable {
        override fun run() {
            dismissFollowGuide()
        }
    }

    companion object {
        private const val TAG = "LiveFollowGuidePlugin"

        /**
         * Default wait before showing, in seconds, used when the server config gives no guidedTs.
         */
        private const val DELAY_TIME_SHOW_FOLLOW_GUIDE = 180
        /**
         * Default time on screen, in seconds, used when the server gives no guidedDuration.
         */
        private const val SHOW_FOLLOW_GUIDE_DURATION = 5
        /**
         * Default number of shows per day, used when the server gives no maxGuidedTime.
         */
        private const val SHOW_FOLLOW_GUIDE_MAX_TIME = 1
        private const val KEY_LAST_DAY_SHOW_FOLLOW_GUIDE = "last_day_show_follow_guide"
        private const val KEY_SHOW_FOLLOW_GUIDE_MAX_TIME = "show_follow_guide_max_time"

        private const val KEY_LAST_DAY_SHOW_EXIT_FOLLOW_GUIDE = "last_day_show_exit_follow_guide"
        private const val KEY_SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME = "show_exit_follow_guide_max_time"
    }
}
