/*
 * Shows a one-time, full-screen swipe gesture guide on a live page. The plugin subscribes to the
 * live state store in onCreate. When a ResSuccess action brings live data, it checks the
 * slide_gesture switch, the booking status and a per-user preference flag, then builds the popup.
 * Display is handed to the popup exclusion manager, and only its onShow callback marks the user as
 * guided, shows the popup and schedules auto-hide. Dismissal frees the exclusion slot and
 * dispatches a follow-guide action, while onDestroy unsubscribes, cancels the pending auto-hide
 * and dismisses the popup.
 */
package com.baidu.searchbox.live.component

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.transition.Fade
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.airbnb.lottie.LottieAnimationView
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveFuncSwitchInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveSdkPreferenceUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

class SwipeToViewMoreLiveGuidePlugin : AbsPlugin(), Subscription<LiveState> {

    private var store: Store<LiveState>? = null
    private var popup: LivePopupWindow? = null
    private var autoHideRunnable: Runnable? = null

    companion object {
        /**
         * The %s is filled with the uid from AccountManager, so each account has its own flag; for
         * example, uid "42" gives the key "current_user_guided_42".
         */
        const val SP_KEY_CURRENT_USER_GUIDED = "current_user_guided_%s"
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore<LiveState>()?.apply {
            subscribe(this@SwipeToViewMoreLiveGuidePlugin)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.run {
            unsubscribe(this@SwipeToViewMoreLiveGuidePlugin)
        }
        store = null
        // The auto-hide runnable was posted on the content view in onShow, so removing it from
        // that same view stops hideGuide from running after teardown.
        autoHideRunnable?.let {
            (context as? Activity)?.findViewById<View>(android.R.id.content)?.removeCallbacks(it)
        }
        autoHideRunnable = null
        popup?.dismiss()
        popup = null
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.CoreAction.ResSuccess) {
            prepareGuide(action.data)
        }
    }

    private fun prepareGuide(live: LiveBean) {
        val config = live.funcSwitchInfo?.getLiveSwitch("slide_gesture")
        // Null switch info, a switch of another type or a disabled switch all end here without a
        // guide.
        if (config !is LiveFuncSwitchInfo.SwitchSlideGesture || !config.isEnable) return

        if (live.isBookStatus) return

        // The stored default is false, so a user with no saved flag is shown the guide.
        if (getCurrentUserGuided()) return

        showGuide(config)
    }

    private fun getCurrentUserGuided(): Boolean {
        return LiveSdkPreferenceUtils.getBoolean(
            String.format(
                SP_KEY_CURRENT_USER_GUIDED,
                AccountManager.getUid()
            ),
            false
        )
    }

    private fun setCurrentUserGuided(value: Boolean) {
        LiveSdkPreferenceUtils.putBoolean(
            String.format(
                SP_KEY_CURRENT_USER_GUIDED,
                AccountManager.getUid()
            ),
            value
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showGuide(config: LiveFuncSwitchInfo.SwitchSlideGesture) {
        // Stops a repeated ResSuccess from building a second popup while one is still held.
        if (popup != null) return

        val activity = context as? Activity ?: return

        val activityAnchor = activity.findViewById<ViewGroup>(android.R.id.content)

        val contentView = LayoutInflater.from(activity).inflate(
            R.layout.liveshow_swipe_to_view_more_live_guide, activityAnchor, false
        )

        contentView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The listener is removed first, so only the first touch hides the guide;
                // returning false leaves the touch unconsumed.
                v.setOnTouchListener(null)
                hideGuide()
                return false
            }
        })

        val animationView = contentView.findViewById<LottieAnimationView>(R.id.lottie)
        animationView.setAnimation("lottie/liveshow_swipe_to_view_more_live_guide.json")
        animationView.playAnimation()

        val newPopup = LivePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            newPopup.enterTransition = Fade()
            newPopup.exitTransition = Fade()
        }

        val autoHide = object : Runnable {
            override fun run() {
                hideGuide()
            }
        }
        autoHideRunnable = autoHide

        // The popup is shown only once the exclusion manager lets this guide through
        PopupExclusionManagerMap.getInstance().display(
            "live_home",
            object : PopupExclusionManagerMap.Operation(
                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_SWIPE_TO_VIEW_MORE,
                1,
                true,
                true,
                false,
                System.currentTimeMillis()
            ) {
                override fun onShow(haveWaited: Boolean) {
                    // The flag is written only when the popup really appears, so a guide the
                    // exclusion manager never shows can still appear on a later load.
                    setCurrentUserGuided(true)
                    newPopup.showAtLocation(activityAnchor, Gravity.NO_GRAVITY, 0, 0)
                    // The delay comes from the switch config and is posted on the same view that
                    // onDestroy clears callbacks from.
                    activityAnchor.postDelayed(autoHide, config.autoHideDelay)
                }
            }
        )


        newPopup.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Frees the live_home exclusion slot for this guide type so other popups waiting
                // on it can go ahead.
                PopupExclusionManagerMap.getInstance().unDisplay(
                    "live_home",
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_SWIPE_TO_VIEW_MORE
                )
                hideGuide()

                // Closing this guide, by touch, timeout or otherwise, passes the turn to the
                // consult follow guide.
                store?.dispatch(LiveAction.ConsultAction.ShowConsultFollowGuide)
            }
        })

        popup = newPopup
    }

    private fun hideGuide() {
        val activity = context as? Activity
        // A null activity and a finishing activity both make this comparison true, so either one
        // returns early.
        if (activity?.isFinishing != false) return

        // Only a popup that is showing is dismissed and cleared, so a popup still waiting on the
        // exclusion manager stays referenced and blocks a new one.
        if (popup?.isShowing == true) {
            popup?.dismiss()
            popup = null
        }
    }
}
