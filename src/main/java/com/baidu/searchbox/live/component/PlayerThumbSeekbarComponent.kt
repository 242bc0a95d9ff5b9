/*
 * Shows a thin progress bar for played-back content. When the player is created, a listener is
 * registered that copies progress, max and buffer into the bar. On Detach the listener is removed
 * and the lock flag is reset. Visibility changes only on ImmersiveModeSwitch, and only for a
 * liveBean in playback status. The decision uses the lock flag set by LockModeSwitch and the
 * current screen.
 */
package com.baidu.searchbox.live.component

import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.player.LiveImmerSeekBar

/**
 * 进度条组件
 */
open class PlayerThumbSeekbarComponent : UiComponent(), Subscription<LiveState> {
    private var store: Store<LiveState>? = null
    private val seekbar: LiveImmerSeekBar by lazy {
        // The second argument is 1 dp converted to pixels.
        LiveImmerSeekBar(context, LiveUIUtils.dp2px(1f))
    }
    /**
     * Kept between actions because the immersive-switch decision needs the last lock state.
     */
    private var isLock = false

    override fun createView(): View {
        return seekbar
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_seek_bar_thumb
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
        when (state.action) {
            is LiveAction.LayoutAction.ImmersiveModeSwitch -> {
                // A null liveBean, or one not in playback status, leaves visibility as it was.
                state.liveBean?.let {
                    if (it.isPlaybackStatus()) {
                        // Leaving immersive mode while unlocked hides the bar. Every other case,
                        // such as isImmersive=false with isLock=true, goes to the else branch.
                        if (!(state.action as LiveAction.LayoutAction.ImmersiveModeSwitch).isImmersive && !isLock) {
                            seekbar.visibility = View.GONE
                        } else {
                            // Vertical full screen with a portrait video hides the bar. Otherwise
                            // it is shown.
                            if (state.screen is Screen.VFull && state.liveBean?.isVideoPortrait == true) {
                                seekbar.visibility = View.GONE
                            } else {
                                seekbar.visibility = View.VISIBLE
                            }
                        }
                    }
                }

            }

            is LiveAction.PlayerAction.Created -> {
                // If the service or its player is null, no listener is added and the bar never
                // updates.
                manager.getService(LivePlayerService::class.java)?.player?.addProgressListener(progressListener)
            }

            is LiveAction.LayoutAction.LockModeSwitch -> {
                isLock = (state.action as LiveAction.LayoutAction.LockModeSwitch).isLock
            }

            is LiveAction.CoreAction.Detach -> {
                isLock = false
                // Removes the same listener instance that was added. Resetting isLock makes the
                // next session start unlocked.
                manager.getService(LivePlayerService::class.java)?.player?.removeProgressListener(progressListener)
            }
        }
    }

    private var progressListener = object : LivePlayer.OnProgressChangeListener {
        // Values are copied as the player reports them, with no scaling, so progress and buffer
        // share max's units.
        override fun onUpdateProgress(progress: Int, buffer: Int, max: Int) {
            seekbar.apply {
                this.progress = progress
                this.max = max
                this.bufferingProgress = buffer
            }
        }
    }
}
