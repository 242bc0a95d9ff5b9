/*
 * Shows a lock button over the player and turns taps on it into an orientation lock. The button is
 * visible only while the player is in full mode and the store reports controls not immersive;
 * normal and vertical-full modes hide it. Each tap flips isLock, animates the icon, dispatches
 * LockModeSwitch and applies the lock to the player taken from LivePlayerService on Created; reset
 * and Detach clear the state.
 */
package com.baidu.searchbox.live.component

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.sdk.player.isFullMode
import com.baidu.searchbox.video.videoplayer.widget.LockImageView

open class PlayerLockBtnComponent : UiComponent(), Subscription<LiveState> {

    private var player: LivePlayer? = null

    private var store: Store<LiveState>? = null
    /**
     * Flipped only by switchState and cleared by reset, which dispatches nothing.
     */
    private var isLock: Boolean = false

    /**
     * Built on first access, which createView triggers; it starts hidden until an
     * ImmersiveModeSwitch makes it visible.
     */
    private val view: LockImageView by lazy {
        LockImageView(context).apply {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
        }.also {
            it.run {
                visibility = View.GONE
                setOnClickListener {
                    switchState()
                }
            }
        }
    }

    private fun reset() {
        isLock = false
        view.updateLockState(2000)
        view.visibility = View.GONE
    }

    internal fun switchState() {
        // The icon animates before the flag flips; the store and then the player both receive the
        // new value.
        view.animateToggle()

        isLock = !isLock
        // PlayerImmersivePlugin answers this by dispatching ImmersiveModeSwitch(false), which
        // makes this button visible in full mode.
        store?.dispatch(LiveAction.LayoutAction.LockModeSwitch(isLock))
        player?.setOrientationLock(isLock)
    }

    override fun createView(): View {
        return FrameLayout(context).also {
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            it.addView(view, lp)
        }
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_lock
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.PlayerAction.Created -> {
                // The player is null until this action, so taps before it only update the flag and
                // the store.
                player = manager.getService(LivePlayerService::class.java)?.player?.apply {
                    resetDefaultSwitchHelper()
                }
                reset()
            }
            is LiveAction.LayoutAction.ImmersiveModeSwitch -> {
                // A null player counts as not full, so the button stays hidden.
                if (player?.isFullMode() == true) {
                    if ((state.action as LiveAction.LayoutAction.ImmersiveModeSwitch).isImmersive) {
                        view.visibility = View.GONE
                    } else {
                        view.visibility = View.VISIBLE
                    }
                } else {
                    view.visibility = View.GONE
                }
            }
            is LiveAction.PlayerAction.ToNormal -> {
                view.visibility = View.GONE
            }
            is LiveAction.PlayerAction.ToVFull -> {
                view.visibility = View.GONE
            }
            is LiveAction.Orientation -> {
                if (isLock) {
                    // A rotation while locked unlocks through the normal toggle, so the store and
                    // the player are told too.
                    switchState()
                }
            }
            is LiveAction.CoreAction.Detach -> {
                reset()
            }
        }
    }
}
