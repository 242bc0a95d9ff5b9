/*
 * Shows a short tip with the new playback speed. Each OnPlaySpeedChange renders the speed into the
 * tip and restarts a 3-second main-thread timer that hides it. Leaving immersive mode, Detach and
 * orientation changes hide the tip at once and cancel that timer. Hiding only changes visibility
 * and dispatches nothing to the store. SpeedAction.Clicked is matched but has no effect.
 */
package com.baidu.searchbox.live.component

import android.os.Handler
import android.os.Looper
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.view.player.MultiSpeedTipView

/**
 * 多倍率提示
 */
class PlayerMultiSpeedTipComponent : UiComponent(), Subscription<LiveState> {
    private var store: Store<LiveState>? = null
    private val view: MultiSpeedTipView by lazy {
        MultiSpeedTipView(context).apply {
            // Gives the view the same id that getViewId reports.
            id = getViewId()
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_multispeed_tip
    }

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.SpeedAction.Clicked -> {
            }

            is LiveAction.SpeedAction.OnPlaySpeedChange -> {
                view.renderBySpeed(action.speed)
                delayDismiss()
            }

            is LiveAction.LayoutAction.ImmersiveModeSwitch -> {
                // Only leaving immersive mode hides the tip. Entering it keeps the tip and its
                // pending timer.
                if (!action.isImmersive) {
                    mRunnable.run()
                    handler.removeCallbacks(mRunnable)
                }
            }

            is LiveAction.CoreAction.Detach -> {
                // 页面销毁，停留时间清空
                mRunnable.run()
                handler.removeCallbacks(mRunnable)
            }

            is LiveAction.Orientation -> {
                // 旋转时，停留时间清空
                mRunnable.run()
                handler.removeCallbacks(mRunnable)
            }
        }
    }

    /**
     * Touches visibility only, so other subscribers learn nothing about the tip closing.
     */
    private val mRunnable: Runnable = Runnable {
        view.visibility = View.GONE
    }

    /**
     * Repeated changes push the hide back: speed changes at 0 s and 2 s hide the tip at 5 s.
     */
    fun delayDismiss() {
        handler.removeCallbacks(mRunnable)
        handler.postDelayed(mRunnable, AUTO_DISMISS_TIME)
    }

    companion object {
        private const val AUTO_DISMISS_TIME = 3000L
    }
}
