/*
 * Shows a one-per-day popup that prompts a logged-in viewer to follow the anchor of a consult live
 * room, and keeps that popup in step with the shared LiveState store. A ResSuccess or
 * ShowConsultFollowGuide action schedules a delayed message on weakHandler, and handleMsg rechecks
 * eligibility before showing. Showing first goes through PopupExclusionManagerMap under
 * "live_home"; a deferred slot is retried a second later by showFollowGuideDelay, which shows
 * without queuing again. Each show records today's date per uid, hides the panel, sends tracking
 * actions and schedules its own close message. Follow results, keyboard, recommend-more, detach
 * and close actions update the view or the canShow flag.
 */
package com.baidu.searchbox.live.consult.component

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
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
import com.baidu.searchbox.live.utils.LiveSdkPreferenceUtils
import com.baidu.searchbox.live.utils.WeakHandler
import com.baidu.searchbox.live.view.ConsultFollowGuideView
import com.baidu.searchbox.live.view.LiveFollowView
import com.baidu.searchbox.live.widget.LivePopupWindow
import java.text.SimpleDateFormat

class ConsultFollowGuidePlugin : AbsPlugin(), Subscription<LiveState>, WeakHandler.IWeakHandleMsg {

    companion object {
        /**
         * Used as a multiplier: 10 * 1000L = 10000 is the delay passed to sendMessageDelayed for
         * the first show attempt.
         */
        private const val CONSULT_DELAY_TIME_SHOW_FOLLOW_GUIDE = 10
        /**
         * 90L * 60 = 5400, passed unchanged as the delay of the close message queued after each
         * show.
         */
        private const val CONSULT_SHOW_FOLLOW_GUIDE_DURATION = 90L * 60
        /**
         * Prefix only; "_" plus the current uid is appended, so each account keeps its own
         * last-shown day.
         */
        private const val KEY_CONSULT_LAST_DAY_SHOW_FOLLOW_GUIDE = "consult_last_day_show_follow_guide"
        private const val MSG_CONSULT_SHOW_FOLLOW_GUIDE = 1   //触发展示关注指导
        private const val MSG_CONSULT_CLOSE_FOLLOW_GUIDE = 2 //关闭关注指导
        private const val MSG_CONSULT_SHOW_FOLLOW_GUIDE_DELAY = 3   //展示关注指导的延时
    }

    /**
     * Created in onCreate, so both show paths and dismissFollowGuide do nothing through it before
     * then; one window is reused for every show and only its content, size and animation change.
     */
    private var popWindow : LivePopupWindow? = null
    private val weakHandler: WeakHandler = WeakHandler(this)
    var store: Store<LiveState>? = null
    /**
     * Cleared while the soft keyboard or the recommend-more view is up, and set again on keyboard
     * hide or Detach; both show paths return at once when it is false.
     */
    private var canShow : Boolean = true
    /**
     * Built on first use, so `context` must be ready by then; clickLister is declared below but is
     * read only when this lazy block runs, after construction.
     */
    private val view: ConsultFollowGuideView by lazy {
        ConsultFollowGuideView(context).apply {
            listener = clickLister
        }
    }

    /**
     * Callbacks from the guide view; all of them read the anchor from the current store state at
     * click time.
     */
    private val clickLister = object : LiveFollowView.OnClickListener {
        override fun onClickAvatar() {
            store?.state?.liveBean?.anchorUserInfo?.let {
                store?.dispatch(LiveAction.ForwardAction.PersonalDetail(it.homePage))
            }
        }

        // The Follow action carries !followed, so the same button unfollows when the view already
        // reports a followed state; the tracking action gets the state before the click, with
        // source value 3.
        override fun onClickFollow() {
            val followId = store?.state?.liveBean?.anchorUserInfo?.followId ?: ""
            val followType = store?.state?.liveBean?.anchorUserInfo?.followType ?: ""
            val uk = store?.state?.liveBean?.anchorUserInfo?.uk ?: ""
            val followed = isFollowed()
            val uid = store?.state?.liveBean?.anchorUserInfo?.uid ?: ""
            store?.dispatch(LiveAction.FollowAction.Follow(followId, uid, uk, followType, !followed))
            store?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnClick(store?.state?.liveBean?.anchorUserInfo?.uid
                    ?: "", followed, 3))
            store?.dispatch(LiveUbcExtAction.ClickConsultFollowGuide("focusbtun"))
        }

        // Closing on success also clears the pending show and close messages through
        // dismissFollowGuide.
        override fun onFollowSuccess() {
            dismissFollowGuide()
        }
    }

    /**
     * Pending messages are cleared only when the window is actually showing; callers that must
     * clear them in every case, such as Detach, remove them again themselves.
     */
    fun dismissFollowGuide() {
        if (popWindow != null && popWindow?.isShowing == true) {
            popWindow?.dismiss()
            weakHandler.removeMessages(MSG_CONSULT_SHOW_FOLLOW_GUIDE)
            weakHandler.removeMessages(MSG_CONSULT_CLOSE_FOLLOW_GUIDE)
            weakHandler.removeMessages(MSG_CONSULT_SHOW_FOLLOW_GUIDE_DELAY)
        }
    }

    /**
     * True only when followStatus is 0, the user is logged in, and the stored day for this uid
     * differs from today's yyyy-MM-dd string; a missing preference store gives a null
     * lastShowDate, which never equals today, so the guide may show.
     */
    private fun needShowFollowGuide(): Boolean {
        val liveBean = store?.state?.liveBean
        if (liveBean?.liveRelationInfo?.followStatus == 0) {
            if (!AccountManager.isLogin()) {
                return false
            }

            val preferenceUtils = LiveSdkRuntime.getLiveContext().liveSharedPreference
            val lastShowDate = preferenceUtils?.getString(KEY_CONSULT_LAST_DAY_SHOW_FOLLOW_GUIDE + "_" + AccountManager.getUid(), "")

            val time = System.currentTimeMillis()
            val currentDate = SimpleDateFormat("yyyy-MM-dd").format(time)

            return !TextUtils.equals(currentDate, lastShowDate)
        }

        return false
    }

    private fun showFollowGuide() {
        if (!canShow) {
            return
        }
        if (!AccountManager.isLogin()) { //未登录不展示关注指导
            return
        }
        // The `!= false` test also returns when context is not an Activity, because the safe cast
        // then yields null.
        if ((context as? Activity)?.isFinishing != false) {
            return
        }
        //上一个弹框还在显示
        if (popWindow != null && popWindow?.isShowing == true) {
            return
        }

        // Captured once here and read again inside onShow, so a later rotation does not change
        // which layout is used for this attempt.
        val hFull = store?.state?.screen == Screen.HFull
        view.updateRes(hFull)
        view.setData(store?.state?.liveBean)

        // Content is bound before asking the exclusion manager, so a deferred or later show uses
        // data already set.
        popWindow?.contentView = view
        // Registers this popup with the "live_home" exclusion queue; the manager decides whether
        // onShow runs now, runs deferred, or onBreaked is called.
        PopupExclusionManagerMap.getInstance().display("live_home", object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_CONSULT_FOLLOW_GUIDE, 11, false, true, false, System.currentTimeMillis()) {
            // If the window never appeared, the panel is restored, the deferred retry is dropped
            // and the slot is released here, since no dismiss listener will fire for it.
            override fun onBreaked() {
                if (popWindow != null && popWindow?.isShowing == false) {
                    store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                    weakHandler.removeMessages(MSG_CONSULT_SHOW_FOLLOW_GUIDE_DELAY)
                    PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_CONSULT_FOLLOW_GUIDE)
                }
                dismissFollowGuide()
            }

            override fun onShow(isDefer: Boolean) {
                //排队等待过的弹框，稍后再尝试展示
                if (isDefer) {
                    // A deferred slot is not shown here; MSG_CONSULT_SHOW_FOLLOW_GUIDE_DELAY
                    // reaches showFollowGuideDelay after 1000, which rechecks everything and shows
                    // directly.
                    val message = Message()
                    message.what = MSG_CONSULT_SHOW_FOLLOW_GUIDE_DELAY
                    weakHandler.sendMessageDelayed(message, 1000)
                    return
                }

                if (context is Activity && (context as Activity).isFinishing) {
                    return
                }

                // Full-horizontal screens get a fixed 351x70 dp box anchored bottom-right, offset
                // 10 dp from the right and 64 dp from the bottom; other screens get a full-width
                // sheet at the bottom.
                if (hFull) {
                    popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 351f)
                    popWindow?.height = DeviceUtil.ScreenInfo.dp2px(context, 70f)
                    popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani
                    popWindow?.showAtLocation((context as? Activity)?.window?.decorView, Gravity.BOTTOM or Gravity.RIGHT, DeviceUtil.ScreenInfo.dp2px(context, 10f), DeviceUtil.ScreenInfo.dp2px(context, 64f))
                } else {
                    popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    popWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
                    popWindow?.showAtLocation((context as? Activity)?.window?.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                }

                // Hidden here and shown again by the dismiss listener set in onCreate, so every
                // show is paired with one restore.
                store?.dispatch(LiveAction.PanelVisibleAction.Show(false))

                // Writing today's date makes needShowFollowGuide return false for the rest of the
                // day for this uid, whichever path showed the guide.
                val time = System.currentTimeMillis()
                val currentDate = SimpleDateFormat("yyyy-MM-dd").format(time)
                LiveSdkRuntime.getLiveContext().liveSharedPreference?.putString(KEY_CONSULT_LAST_DAY_SHOW_FOLLOW_GUIDE + "_" + AccountManager.getUid(), currentDate)

                store?.dispatch(LiveAction.FollowAction.DidShowGuide)
                val liveBean = store?.state?.liveBean
                store?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnShow(liveBean?.anchorUserInfo?.uid
                        ?: "", liveBean?.liveRelationInfo?.followStatus == 1, 3))
                store?.dispatch(LiveUbcExtAction.ShowConsultFollowGuide("focus"))
                // Schedules the auto-close; dismissFollowGuide and the lifecycle handlers remove
                // it if the guide goes away earlier.
                val message2 = Message()
                message2.what = MSG_CONSULT_CLOSE_FOLLOW_GUIDE
                weakHandler.sendMessageDelayed(message2, CONSULT_SHOW_FOLLOW_GUIDE_DURATION)
            }

        })
    }

    /**
     * Repeats showFollowGuide's checks and the body of its onShow, but does not register with the
     * exclusion manager again, so a deferred guide cannot be deferred twice.
     */
    private fun showFollowGuideDelay() {
        if (!canShow) {
            return
        }
        if (!AccountManager.isLogin()) { //未登录不展示关注指导
            return
        }
        if ((context as? Activity)?.isFinishing != false) {
            return
        }
        //上一个弹框还在显示
        if (popWindow != null && popWindow?.isShowing == true) {
            return
        }

        val hFull = store?.state?.screen == Screen.HFull
        view.updateRes(hFull)
        view.setData(store?.state?.liveBean)

        popWindow?.contentView = view

        if (hFull) {
            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 351f)
            popWindow?.height = DeviceUtil.ScreenInfo.dp2px(context, 70f)
            popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani
            popWindow?.showAtLocation((context as? Activity)?.window?.decorView, Gravity.BOTTOM or Gravity.RIGHT, DeviceUtil.ScreenInfo.dp2px(context, 10f), DeviceUtil.ScreenInfo.dp2px(context, 64f))
        } else {
            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
            popWindow?.showAtLocation((context as? Activity)?.window?.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }

        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))

        val time = System.currentTimeMillis()
        val currentDate = SimpleDateFormat("yyyy-MM-dd").format(time)
        LiveSdkRuntime.getLiveContext().liveSharedPreference?.putString(KEY_CONSULT_LAST_DAY_SHOW_FOLLOW_GUIDE + "_" + AccountManager.getUid(), currentDate)

        store?.dispatch(LiveAction.FollowAction.DidShowGuide)
        val liveBean = store?.state?.liveBean
        store?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnShow(liveBean?.anchorUserInfo?.uid
                ?: "", liveBean?.liveRelationInfo?.followStatus == 1, 3))
        store?.dispatch(LiveUbcExtAction.ShowConsultFollowGuide("focus"))
        val message2 = Message()
        message2.what = MSG_CONSULT_CLOSE_FOLLOW_GUIDE
        weakHandler.sendMessageDelayed(message2, CONSULT_SHOW_FOLLOW_GUIDE_DURATION)
    }

    /**
     * Both show messages call needShowFollowGuide first, so a follow or a show on the same day
     * between scheduling and delivery cancels the show.
     */
    override fun handleMsg(msg: Message?) {
        if (msg?.what == MSG_CONSULT_SHOW_FOLLOW_GUIDE) {
            if (needShowFollowGuide()) {
                showFollowGuide()
            }
        } else if (msg?.what == MSG_CONSULT_CLOSE_FOLLOW_GUIDE) {
            dismissFollowGuide()
        } else if (msg?.what == MSG_CONSULT_SHOW_FOLLOW_GUIDE_DELAY) {
            if (needShowFollowGuide()) {
                showFollowGuideDelay()
            }
        }
    }

    /**
     * Reads the state held by the view, which is set from follow results in subscribe, not from
     * the store.
     */
    fun isFollowed(): Boolean {
        return view.isFollowed()
    }

    /**
     * Any configuration change closes the guide instead of resizing it; the Orientation action
     * refreshes the view's resources.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissFollowGuide()
    }

    /**
     * Subscribes before building the window, so store actions can arrive while popWindow is still
     * null and the null-safe calls make them no-ops.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        // A transparent background drawable, together with the outside-touchable flag, lets a tap
        // outside close the popup.
        popWindow?.setBackgroundDrawable(ColorDrawable(0))
        // Runs for every dismissal path, so the exclusion slot is released and the panel restored
        // however the guide closed.
        popWindow?.setOnDismissListener {
            PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_CONSULT_FOLLOW_GUIDE)
            store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
        }
    }

    /**
     * Pending messages are removed so none runs against this plugin after destroy; the window
     * itself is not dismissed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        weakHandler.removeMessages(MSG_CONSULT_SHOW_FOLLOW_GUIDE)
        weakHandler.removeMessages(MSG_CONSULT_CLOSE_FOLLOW_GUIDE)
        weakHandler.removeMessages(MSG_CONSULT_SHOW_FOLLOW_GUIDE_DELAY)
    }

    /**
     * Removing the animation and calling update stops the window from animating while the page
     * pauses, unless the DeviceUtil.OSInfo check returns true.
     */
    override fun onPause() {
        super.onPause()
        if (popWindow != null && popWindow?.isShowing == true && !DeviceUtil.OSInfo.isHuaWeiMate9()) {
            popWindow?.animationStyle = 0
            popWindow?.update()
        }
    }


    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess,
            LiveAction.ConsultAction.ShowConsultFollowGuide -> {
                // The delayed show is scheduled only when this per-uid boolean is already true;
                // when it is false or absent, nothing is queued.
                val prefUserKey = String.format("current_user_guided_%s", AccountManager.getUid())
                val hasGuidedCurrentUser = LiveSdkPreferenceUtils.getBoolean(prefUserKey, false)
                if (hasGuidedCurrentUser) {
                    val message = Message()
                    message.what = MSG_CONSULT_SHOW_FOLLOW_GUIDE
                    weakHandler.sendMessageDelayed(message, CONSULT_DELAY_TIME_SHOW_FOLLOW_GUIDE * 1000L)
                }
            }


            is LiveAction.Orientation -> {
                // Half screen gets false and every other screen gets true, which differs from the
                // HFull-only test used when showing.
                view.updateRes(state.screen != Screen.Half)
                view.setData(store?.state?.liveBean)
            }

            is LiveAction.FollowAction.Result -> {
                // Results for other follow targets are ignored by matching the anchor's followId
                // against the id on the originating Follow action.
                if (store?.state?.liveBean?.anchorUserInfo?.followId == action.action.id) {
                    view.setState((action))
                }
            }

            is LiveAction.FollowAction.Error -> {
                if (store?.state?.liveBean?.anchorUserInfo?.followId == action.action.id) {
                    view.setState((action))
                }
            }

            is LiveAction.Intercept -> {
                // Only a Follow action with the anchor's id is passed on to the view at
                // interception; other intercepted actions fall through.
                when (action) {
                    is LiveAction.FollowAction.Follow -> {
                        if (store?.state?.liveBean?.anchorUserInfo?.followId == action.id) {
                            view.setState(action)
                        }
                    }
                }
            }

            //软键盘弹出就不展示
            is LiveAction.InputAction.OnInputMethodShow -> {
                canShow = false
            }
            //软键盘收起后恢复展示
            is LiveAction.InputAction.OnInputMethodHide -> {
                canShow = true
            }

            is LiveAction.CoreAction.Detach -> {
                // Leaving the room resets canShow, closes the guide and drops every pending
                // message, including the ones dismissFollowGuide skips when nothing is showing.
                canShow = true
                dismissFollowGuide()
                weakHandler.removeMessages(MSG_CONSULT_SHOW_FOLLOW_GUIDE)
                weakHandler.removeMessages(MSG_CONSULT_CLOSE_FOLLOW_GUIDE)
                weakHandler.removeMessages(MSG_CONSULT_SHOW_FOLLOW_GUIDE_DELAY)
            }

            is LiveAction.IMAction.IMPushLiveClose -> {
                dismissFollowGuide()
                weakHandler.removeMessages(MSG_CONSULT_SHOW_FOLLOW_GUIDE)
                weakHandler.removeMessages(MSG_CONSULT_CLOSE_FOLLOW_GUIDE)
                weakHandler.removeMessages(MSG_CONSULT_SHOW_FOLLOW_GUIDE_DELAY)
            }

            is LiveRecommendMoreAction.ShowRecommendMoreView -> {
                // The flag follows the recommend-more view: shown makes it false and hidden makes
                // it true.
                canShow = !action.isShow //不显示更多详情推荐的时候才显示关注指导
            }

        }
    }
}
