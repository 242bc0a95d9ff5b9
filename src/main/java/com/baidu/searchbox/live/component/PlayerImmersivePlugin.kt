/*
 * Switches the player between shown controls and immersive mode in response to store actions. Each
 * action either enters immersive mode at once, leaves it and arms an auto-hide timer, toggles it,
 * or cancels the timer. The timer is one Runnable on a main-thread Handler which, when it fires,
 * sets isImmersiveMode and dispatches ImmersiveModeSwitch(true); leaving the mode dispatches
 * ImmersiveModeSwitch(false). store stays null until onCreate subscribes, so dispatches before
 * then do nothing.
 */
package com.baidu.searchbox.live.component

import android.os.Handler
import android.os.Looper
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class PlayerImmersivePlugin : AbsPlugin(), Subscription<LiveState> {

    companion object {
        /**
         * Delay in milliseconds before controls auto-hide; delayDismiss restarts it from zero on
         * each call.
         */
        private const val AUTO_IMMERSIVE_TIME = 3000L
    }

    var store: Store<LiveState>? = null
    var isImmersiveMode = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance: posting it arms auto-hide, run() enters immersive mode at once, and
     * removeCallbacks on it cancels a pending hide.
     */
    private val mRunnable = Runnable {
        isImmersiveMode = true
        store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(isImmersiveMode))
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        store?.unsubscribe(this)
        // Drops a pending hide so the runnable cannot dispatch into the store after the plugin is
        // gone.
        handler.removeCallbacks(mRunnable)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.PlayerAction.Created -> {
                checkImmersiveState(state)
            }
            is LiveAction.PlayerAction.ToNormal -> {
            }
            is LiveAction.PlayerAction.ToHFull -> {
            }
            is LiveAction.PlayerAction.ToVFull -> {
            }
            is LiveAction.Orientation -> {
                // Enters immersive mode right away, then cancels any pending timer so no second
                // switch is dispatched later; errors, end, speed clicks and gesture starts use the
                // same pair.
                mRunnable.run()
                handler.removeCallbacks(mRunnable)
            }
            is LiveAction.PlayerAction.ControlClicked -> {
                delayDismiss()
            }
            is LiveAction.LayoutAction.LockModeSwitch -> {
                isImmersiveMode = false
                store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(isImmersiveMode))
                delayDismiss()
            }
            is LiveAction.PlayerAction.FirstDisplay -> {
                isImmersiveMode = false
                store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(isImmersiveMode))
                delayDismiss()
            }
            is LiveAction.InputAction.OnInputMethodHide -> {
                isImmersiveMode = false
                store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(isImmersiveMode))
                delayDismiss()
            }
            is LiveAction.PlayerAction.OnError -> {
                mRunnable.run()
                handler.removeCallbacks(mRunnable)
            }
            is LiveAction.PlayerAction.OnEnd -> {
                mRunnable.run()
                handler.removeCallbacks(mRunnable)
            }
            is LiveAction.PlayerAction.Refresh -> {
                delayDismiss()
            }
            is LiveAction.PlayerAction.SingleTap -> {
                // A tap flips the mode, and only the change to shown controls arms the timer, e.g.
                // immersive, then a tap shows controls, which hide again 3000 ms later unless
                // another tap comes first.
                isImmersiveMode = !isImmersiveMode
                store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(isImmersiveMode))
                if (!isImmersiveMode) {
                    delayDismiss()
                }
            }
            is LiveAction.PlayerAction.OnStartDragProgress -> {
                // Keeps controls on screen for the whole drag; OnDragProgress below re-arms the
                // 3000 ms timer.
                handler.removeCallbacks(mRunnable)
            }
            is LiveAction.PlayerAction.OnDragProgress -> {
                delayDismiss()
            }
            is LiveAction.SpeedAction.Clicked -> {
                mRunnable.run()
                handler.removeCallbacks(mRunnable)
            }
            is LiveAction.PlayerAction.GestureStart -> {
                mRunnable.run()
                handler.removeCallbacks(mRunnable)
            }
            is LiveAction.CoreAction.Detach -> {
                // Resets the flag without dispatching, so the next attach starts non-immersive
                // with no timer left.
                isImmersiveMode = false
                handler.removeCallbacks(mRunnable)
            }
            is LiveAction.AskAnswerSection.ClickQaPlayBackEntrance -> {
                isImmersiveMode = !isImmersiveMode
                store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(isImmersiveMode))
                if (!isImmersiveMode) {
                    delayDismiss()
                }
            }
            is LiveAction.ConsultAction.ShowedConsultNoviceGuide -> {
                isImmersiveMode = false
                store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(isImmersiveMode))
                if (!isImmersiveMode) {
                    // the novice guide stays visible twice as long as usual
                    handler.removeCallbacks(mRunnable)
                    handler.postDelayed(mRunnable, 3000L * 2L)
                }
            }
            is LiveAction.LayoutAction.DelayImmersiveModeSwitch -> {
                isImmersiveMode = !isImmersiveMode
                store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(isImmersiveMode))
                if (!isImmersiveMode) {
                    delayDismiss()
                }
            }
        }
    }

    fun checkImmersiveState(state: LiveState) {
        val liveBean = state.liveBean
        // Both outcomes of the landscape check show controls and start the countdown, so a newly
        // created player always shows controls first.
        if (liveBean != null && liveBean.isVideoLand()) {
            isImmersiveMode = false
            store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(false))
            delayDismiss()
        } else {
            isImmersiveMode = false
            store?.dispatch(LiveAction.LayoutAction.ImmersiveModeSwitch(false))
            delayDismiss()
        }
    }

    fun delayDismiss() {
        // Removing before posting keeps at most one hide pending; e.g. calls at t=0 and t=2000 ms
        // leave a single hide at t=5000 ms.
        handler.removeCallbacks(mRunnable)
        handler.postDelayed(mRunnable, AUTO_IMMERSIVE_TIME)
    }
}
