/*
 * Shows a seek bar and a playback-speed button side by side and keeps them in step with the live
 * store and the player. onCreate subscribes to the store, and subscribe then reacts to one action
 * per state: layout and lock actions set visibility, ResSuccess seeds the total length, Created
 * attaches progressListener, and Detach removes it and resets the bar. The isTracking flag is
 * shared by the drag listener and progressListener, so player updates don't move the thumb while
 * the user drags. When a drag ends, the chosen position goes back to the store as an action.
 */
package com.baidu.searchbox.live.component

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.pojo.LiveReplyVideoInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.player.BdLayerSeekBar
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar
import com.baidu.searchbox.player.interfaces.IVideoSeekBarListener

class SeekbarComponent : UiComponent(), Subscription<LiveState> {

    var store: Store<LiveState>? = null
    /**
     * Set by LockModeSwitch and cleared on Detach; while true, an immersive switch keeps the bar
     * hidden except in the portrait vertical full-screen case.
     */
    private var isLock = false
    /**
     * True from touch start to touch stop; progressListener drops player updates while it is set.
     */
    private var isTracking = false

    /**
     * Built on first access, after construction has already set the listener field declared below.
     */
    private val seekbar: BdLayerSeekBar by lazy {
        BdLayerSeekBar(this.context)
                .apply {
                    seekBarHolderListener = listener
                }
    }

    /**
     * A click only dispatches SpeedAction.Clicked; the label changes later, when OnPlaySpeedChange
     * arrives.
     */
    private val speedBtn: TextView by lazy {
        TextView(this.context)
                .apply {
                    setText(R.string.liveshow_player_multispeed_btn)
                    setPadding(LiveUIUtils.dp2px(7f), 0, 0, 0)
                    val dp = 12f
                    // TextView reads this setter's value in scaled pixels, despite the local name.
                    textSize = dp
                    setTextColor(Color.WHITE)
                    setOnClickListener {
                        store?.dispatch(LiveAction.SpeedAction.Clicked)
                    }
                }
    }

    private val container: LinearLayout by lazy {
        LinearLayout(this.context).apply {
            setVerticalGravity(Gravity.CENTER_VERTICAL)
            // A width of 0 with weight 1 lets the seek bar fill whatever space the button leaves;
            // the button has weight 0 and wraps its content.
            addView(seekbar, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(speedBtn, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f))
        }
    }

    override fun createView(): View {
        return container
    }

    override fun getViewId(): Int {
        return R.id.liveshow_layer_stub_seek
    }

    /**
     * The store must be taken from the manager before subscribing; onDestroy unsubscribes from the
     * same store.
     */
    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.LayoutAction.ImmersiveModeSwitch) {
            val liveBean = state.liveBean
            // Only playback content can show the bar; live content hides it whatever the immersive
            // state.
            if (liveBean != null && liveBean.isPlaybackStatus) {
                // Outside immersive mode and unlocked, the bar shows. If immersive or locked, it
                // shows only in VFull with a portrait video; in HFull it is hidden.
                if (!state.action.isImmersive && !isLock) {
                    container.visibility = View.VISIBLE
                } else {
                    val liveBean = state.liveBean
                    if (state.screen is Screen.VFull && liveBean != null && liveBean.isVideoPortrait) {
                        container.visibility = View.VISIBLE
                    } else {
                        container.visibility = View.GONE
                    }
                }
            } else {
                container.visibility = View.GONE
            }
        } else if (state.action is LiveAction.CoreAction.ResSuccess) {
            val liveBean = state.liveBean
            if (liveBean != null) {
                val liveReplyInfo: LiveReplyVideoInfo? = liveBean.liveReplyInfo
                if (liveReplyInfo != null) {
                    val videoInfoBean = liveReplyInfo.videoInfoBean
                    if (videoInfoBean != null) {
                        val duration = videoInfoBean.duration
                        if (duration != null) {
                            // Shows the total length at position 0 with no buffer before any
                            // progress arrives. A duration that is not a whole number counts as 0.
                            seekbar.syncPos(0, duration.toIntOrNull() ?: 0, 0)
                        }
                    }
                }
            }
        } else if (state.action is LiveAction.PlayerAction.Created) {
            // Progress updates start only once the player exists; Detach removes the same
            // listener.
            manager.getService(LivePlayerService::class.java)?.player?.addProgressListener(progressListener)
        } else if (state.action is LiveAction.LayoutAction.LockModeSwitch) {
            isLock = state.action.isLock
        } else if (state.action is LiveAction.Orientation) {
            // Screens other than VFull and HFull leave the button's visibility unchanged.
            when (state.screen) {
                is Screen.VFull -> {
                    speedBtn.visibility = View.VISIBLE
                }
                is Screen.HFull -> {
                    speedBtn.visibility = View.GONE
                }
                else -> {}
            }
        } else if (state.action is LiveAction.SpeedAction.OnPlaySpeedChange) {
            val action = state.action as LiveAction.SpeedAction.OnPlaySpeedChange?
            if (action != null && action.speed == 1f) {
                speedBtn.setText(R.string.liveshow_player_multispeed_btn)
            } else {
                val str = state.action.speed.toString() + "X"
                speedBtn.setText(str)
            }
        } else if (state.action is LiveAction.CoreAction.Detach) {
            // Detach returns every piece of state to its start: unlocked, button shown, no
            // progress listener, bar reset.
            isLock = false
            speedBtn.visibility = View.VISIBLE
            manager.getService(LivePlayerService::class.java)?.player?.removeProgressListener(progressListener)
            seekbar.reset()
        }
    }

    private val progressListener = object : LivePlayer.OnProgressChangeListener {
        override fun onUpdateProgress(currentPosition: Int, bufferPosition: Int, totalPosition: Int) {
            // This skips updates during a drag, so the thumb stays where the user's finger holds
            // it.
            if (!isTracking) {
                seekbar.syncPos(currentPosition, totalPosition, bufferPosition)
            }
        }
    }

    private val listener = object : IVideoSeekBarListener {
        override fun onStartTrackingTouch(seekBar: BdThumbSeekBar?) {
            isTracking = true
            store?.dispatch(LiveAction.PlayerAction.OnStartDragProgress)
        }

        override fun onStopTrackingTouch(seekBar: BdThumbSeekBar?) {
            isTracking = false
            // A null seek bar maps to -1, so no drag action is sent.
            val progress = seekBar?.progress ?: -1
            if (progress >= 0) {
                store?.dispatch(LiveAction.PlayerAction.OnDragProgress(progress))
            }

        }

        override fun onProgressForward() {

        }

        override fun onProgressChanged(seekBar: BdThumbSeekBar?, progress: Int, fromUser: Boolean) {

        }
    }
}
