/*
 * Shows the speed-choice panel and hides it after a timeout, all driven by store actions. A
 * SpeedAction.Clicked renders it, and SetPlaySpeed marks the selected speed. Picking a speed
 * dispatches OnPlaySpeedChange and arms a 10-second main-thread timer that hides the panel and
 * dispatches SwipeClickBgClicked. Detach and orientation changes run that hide at once and cancel
 * the timer. A SwipeClickBgClicked action only hides the panel and cancels the timer.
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
import com.baidu.searchbox.live.view.player.MultiSpeedPanel

/**
 * 多倍率面板
 */
class PlayerMultiSpeedPanelComponent : UiComponent(), Subscription<LiveState> {
    private var store: Store<LiveState>? = null
    /**
     * Lazy, so selectListener, declared below, is already initialized when it is read here on
     * first access.
     */
    private val panelView: MultiSpeedPanel by lazy {
        MultiSpeedPanel(context).apply {
            clickListener = selectListener
        }
    }

    /**
     * Bound to the main looper, so the delayed dismiss always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The panel copies this value when it is created, so reassigning it afterwards does not reach
     * an existing panel.
     */
    var selectListener: MultiSpeedPanel.SpeedClickListener = object : MultiSpeedPanel.SpeedClickListener {
        // Tapping the speed already in use hides the panel at once instead of waiting for the
        // timer.
        override fun onItemClickCurspeed() {
            mRunnable.run()
            handler.removeCallbacks(mRunnable)
        }

        override fun onItemClick(speed: Float) {
            // If the store delivers this action back to subscribe, delayDismiss runs a second
            // time, which only restarts the same timer.
            store?.dispatch(LiveAction.SpeedAction.OnPlaySpeedChange(speed))
            delayDismiss()
        }
    }

    override fun createView(): View {
        return panelView
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_multispeed_panel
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
                panelView.render(state)
            }

            is LiveAction.SpeedAction.OnPlaySpeedChange -> {
                delayDismiss()
            }

            is LiveAction.LayoutAction.SwipeClickBgClicked -> {
                // Hides without dispatching anything. An echo of doDismiss's own dispatch
                // therefore ends here instead of looping.
                panelView.visibility = View.GONE
                handler.removeCallbacks(mRunnable)
            }

            is LiveAction.CoreAction.Detach -> {
                // 页面销毁，停留时间清空
                mRunnable.run()
                // Running the runnable dispatches SwipeClickBgClicked even when the panel is
                // already hidden.
                handler.removeCallbacks(mRunnable)
            }

            is LiveAction.Orientation -> {
                // 旋转时，停留时间清空
                mRunnable.run()
                handler.removeCallbacks(mRunnable)
            }

            is LiveAction.SpeedAction.SetPlaySpeed -> {
                panelView.selectedSpeed(action.speed)
            }
        }
    }

    private val mRunnable: Runnable = Runnable {
        doDismiss()
    }

    private fun doDismiss() {
        panelView?.visibility = View.GONE
        store?.dispatch(LiveAction.LayoutAction.SwipeClickBgClicked)
    }

    /**
     * Removing before posting restarts the countdown rather than stacking runs: picks at 0 s and 4
     * s hide the panel at 14 s.
     */
    fun delayDismiss() {
        handler.removeCallbacks(mRunnable)
        handler.postDelayed(mRunnable, AUTO_DISMISS_TIME)
    }

    companion object {
        /**
         * Milliseconds, so 10 seconds.
         */
        private const val AUTO_DISMISS_TIME = 10000L
    }
}
