/*
 * Provides a touch overlay for the live player that turns taps and slides into store actions,
 * volume and brightness changes and seeks. It builds a gesture view holding two tip views for
 * brightness and volume and a seek progress view, then subscribes to the live state store. On each
 * state change it turns gestures on or off based on screen mode, lock mode and whether the stream
 * is a playback. Tap callbacks dispatch SingleTap and DoubleTap actions. Slide callbacks change
 * the system volume, the activity brightness or the seek position, and show the matching tip view
 * until the gesture ends. The store is obtained in onCreate, and the player is captured only when
 * a PlayerAction.Created state arrives.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.android.util.devices.ScreenBrightUtils
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.sdk.player.isFullMode
import com.baidu.searchbox.video.videoplayer.utils.BdVolumeUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.player.helper.BdVideoGesture
import com.baidu.searchbox.player.interfaces.IBdVideoGestureListener
import com.baidu.searchbox.live.view.player.PlayerDrageProgressView
import com.baidu.searchbox.live.view.player.PlayerGestureView
import com.baidu.searchbox.live.view.player.PlayerProgressTipView

/**
 * Registered with the store as a Subscription, so every new LiveState is delivered to subscribe()
 * below.
 */
open class PlayerGestureComponent : UiComponent(), Subscription<LiveState> {
    override fun getViewId(): Int {
        return R.id.liveshow_cmp_player_gesture
    }
    private var store : Store<LiveState>? = null

    var player: LivePlayer? = null

    /**
     * Duration string from the replay info; it is parsed to an Int only when the player reports a
     * duration of 0.
     */
    private var videoDuration : String? = null

    /**
     * Mirrors the last LockModeSwitch. While true, screen updates hide the overlay with all
     * gestures off and double taps are ignored, but single taps are still dispatched.
     */
    private var isLock : Boolean = false

    private val padding = LiveUIUtils.dp2px(4f)

    /**
     * These views are created lazily on first access from the component context; createView
     * touches all four, so they exist once the view is built.
     */
    val gestureView: PlayerGestureView by lazy {
        PlayerGestureView(context)
    }

    val brightView: PlayerProgressTipView by lazy {
        PlayerProgressTipView(context)
    }

    val volumeView: PlayerProgressTipView by lazy {
        PlayerProgressTipView(context)
    }

    val seekView: PlayerDrageProgressView by lazy {
        PlayerDrageProgressView(context)
    }

    override fun createView(): View {
        brightView.setIconDrawable(context?.resources?.getDrawable(R.drawable.bba_live_ic_light))
        brightView.setCloseDrawable(context?.resources?.getDrawable(R.drawable.bba_live_ic_light_close))
        // The brightness and volume tips share the same top-centre spot, 21dp down. Only one of
        // them is made visible per slide.
        gestureView.addView(brightView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT).apply {
            topMargin = LiveUIUtils.dp2px(21f)
            gravity = Gravity.CENTER_HORIZONTAL
        })

        volumeView.setIconDrawable(context?.resources?.getDrawable(R.drawable.bba_live_ic_voice))
        volumeView.setCloseDrawable(context?.resources?.getDrawable(R.drawable.bba_live_ic_voice_close))
        gestureView.addView(volumeView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT).apply {
            topMargin = LiveUIUtils.dp2px(21f)
            gravity = Gravity.CENTER_HORIZONTAL
        })

        gestureView.addView(seekView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })

        // The same video gesture listener is set again when the player is created.
        gestureView.setTapGestureListener(gestureListener)
        gestureView.setVideoGestureListener(videoGestureListener)

        // Tip views start hidden and appear only while a slide is in progress.
        hideAll()

        return gestureView
    }



    override fun onCreate() {
        // Store comes from the manager. Until this runs, every store?.dispatch call in the
        // listeners does nothing.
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
                // Computed before the player lookup so the same flag drives the screen update at
                // the end of this branch.
                val isPlayback = state.liveBean?.isPlaybackStatus() == true
                // The player is only known from this point. Before it, isPlayerEnd reports false
                // and getCurrentPosition reports 0.
                player = manager.getService(LivePlayerService::class.java)?.player
                gestureView.setVideoGestureListener(videoGestureListener)
                // Replay info feeds the seek view and supplies the fallback duration used when the
                // player has none.
                if (state.liveBean?.liveReplyInfo != null) {
                    seekView.updateByData(state.liveBean?.liveReplyInfo!!)
                    videoDuration = state.liveBean?.liveReplyInfo?.videoInfoBean?.duration
                }
                updateGestureStateByScreen(state,isPlayback)
            }
            is LiveAction.PlayerAction.ToNormal -> {
                updateGestureStateByScreen(state, state.liveBean?.isPlaybackStatus() == true)
            }
            is LiveAction.PlayerAction.ToHFull -> {
                updateGestureStateByScreen(state, state.liveBean?.isPlaybackStatus() == true)
            }
            is LiveAction.PlayerAction.ToVFull -> {
                updateGestureStateByScreen(state, state.liveBean?.isPlaybackStatus() == true)
            }
            is LiveAction.Orientation -> {
                updateGestureStateByScreen(state, state.liveBean?.isPlaybackStatus() == true)
            }
            is LiveAction.LayoutAction.LockModeSwitch -> {
                // Locking only disables gestures and leaves visibility alone; unlocking recomputes
                // everything from the current screen.
                isLock = state.action.isLock
                if (isLock) {
                    isEnableHorGesture = false
                    gestureView.setEnableUpDownGesture(false)
                } else {
                    updateGestureStateByScreen(state, state.liveBean?.isPlaybackStatus() == true)
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // Detach clears the lock and fully hides the overlay, so the next attach starts
                // from an unlocked state.
                isLock = false
                isEnableHorGesture = false
                gestureView.visibility = View.GONE
                gestureView.setEnableUpDownGesture(false)
            }
            else -> {}
        }
    }

    /**
     * Applies the gesture rules. When locked, or in Half or VFull, the view is hidden and both
     * directions are off. In HFull the view is visible, up/down slides are on, and horizontal
     * seeking is on only for playback. For example, a live stream (not playback) in HFull gets
     * volume and brightness slides but no seeking.
     */
    private fun updateGestureStateByScreen(state: LiveState, isPlayback: Boolean) {
        if(isLock)
        {
            gestureView.setEnableUpDownGesture(false)
            gestureView.visibility = View.GONE
            isEnableHorGesture = false
        }
        else
        {
            // A screen value not listed here leaves the current gesture state untouched.
            when (state.screen) {
                is Screen.Half -> {
                    gestureView.setEnableUpDownGesture(false)
                    gestureView.visibility = View.GONE
                    isEnableHorGesture = false
                }
                is Screen.HFull -> {
                    gestureView.setEnableUpDownGesture(true)
                    gestureView.visibility = View.VISIBLE
                    isEnableHorGesture = isPlayback
                }
                is Screen.VFull -> {
                    // Vertical full screen turns everything off whether or not the video is
                    // portrait.
                    if (state.liveBean?.isVideoPortrait() == true) {
                        gestureView.setEnableUpDownGesture(false)
                        gestureView.visibility = View.GONE
                        isEnableHorGesture = false
                    } else {
                        gestureView.setEnableUpDownGesture(false)
                        gestureView.visibility = View.GONE
                        isEnableHorGesture = false
                    }
                }
            }
        }
    }

    private fun hideAll() {
        volumeView.visibility = View.GONE
        brightView.visibility = View.GONE
        seekView.visibility = View.GONE
    }

    private fun updateVolumeProgress(volume: Float) {
        // Volume as a fraction of the device maximum, e.g. 5 of 15 gives about 0.33. If the system
        // volume currently reads 0, the muted icon is shown and progress is forced to 0 whatever
        // was passed.
        var percent : Float = volume / BdVolumeUtils.getMaxVolume(context)
        if (BdVolumeUtils.getVolume(context) == 0) {
            volumeView.setClose(true)
            percent = 0f
        } else {
            volumeView.setClose(false)
        }
        volumeView.setProgress(percent)
    }

    private fun updateBrightProgress(brightness: Int) {
        // Brightness is on a 0–255 scale, so 128 gives about 0.50; exactly 0 switches to the
        // closed icon.
        var percent = brightness / 255.0f
        brightView.setClose(brightness == 0)
        brightView.setProgress(percent)
    }

    private val gestureListener : GestureDetector.SimpleOnGestureListener =
            object : GestureDetector.SimpleOnGestureListener() {
                // Returning true consumes the up event so the detector goes on to confirm a single
                // or double tap.
                override fun onSingleTapUp(event : MotionEvent) : Boolean {
                    return true
                }

                private fun onSingleTap(event : MotionEvent) : Boolean {
                    //nothing
                    return true
                }

                override fun onDoubleTap(e : MotionEvent?) : Boolean {
                    if (!isLock && e != null) {
                        // Sends the coordinates of the first pointer with the double-tap action.
                        store?.dispatch(LiveAction.PlayerAction.DoubleTap(e.getX(0), e.getY(0)))
                    }
                    return true
                }

                override fun onDoubleTapEvent(e : MotionEvent?) : Boolean {
                    return super.onDoubleTapEvent(e)
                }

                // Fires only after the double-tap window has passed, and is dispatched even while
                // locked.
                override fun onSingleTapConfirmed(e : MotionEvent) : Boolean {
                    store?.dispatch(LiveAction.PlayerAction.SingleTap)
                    return onSingleTap(e);
                }
            }

    /**
     * Margin kept before the end of the video when a seek finishes; see seekTo.
     */
    var SEEK_TO_DELTA = 1

    /**
     * Gates both seek callbacks. It is true until the first state update sets it.
     */
    private var isEnableHorGesture = true

    private val videoGestureListener : IBdVideoGestureListener  = object : IBdVideoGestureListener {
        override fun isPlayerEnd() : Boolean {
            return player?.isComplete ?: false
        }

        override fun getCurrentPosition() : Int {
            return player?.position ?: 0
        }

        override fun onVolumeSlide(percent : Float) {
            // The check passes when the player is in full mode or there is no player; otherwise
            // the gesture is reported as ended to the player callbacks.
            if (player?.isFullMode() != false) {
                store?.dispatch(LiveAction.PlayerAction.GestureStart)
                updateVolumeProgress(percent)
                volumeView.visibility = View.VISIBLE
                // The slide value is used as an absolute volume level. The progress divides it by
                // the maximum, and the set call truncates it, e.g. 7.8 becomes level 7.
                BdVolumeUtils.setVolume(context, percent.toInt())
            } else {
                player?.playerCallbackManager?.onGestureActionEnd()
            }
        }

        override fun onVolumeComplete() {
        }

        override fun onBrightSlide(percent : Float) {
            if (player?.isFullMode() != false) {
                store?.dispatch(LiveAction.PlayerAction.GestureStart)
                brightView.visibility = View.VISIBLE
                brightView.requestLayout()
                // The value is treated as a 0–255 brightness level and truncated for both the tip
                // view and the activity brightness.
                updateBrightProgress(percent.toInt())
                val brightness = percent.toInt()
                ScreenBrightUtils.setBrightness(bindActivity, brightness)
            } else {
                player?.playerCallbackManager?.onGestureActionEnd()
            }
        }

        // Here percent is an offset in position units. For example, position 100 plus offset 30
        // with duration 120 is clamped to 120, which shows progress 1.0.
        override fun onPlayPositionSlide(currentPosition : Int, percent : Int) {
            if(!isEnableHorGesture)
            {
                return
            }
            store?.dispatch(LiveAction.PlayerAction.GestureStart)
            var duration = player?.duration ?: 0
            // Falls back to the replay duration string when the player reports no duration.
            if (duration == 0 && videoDuration != null) {
                duration = videoDuration!!.toInt()
            }
            val newPosition = limitPosition(currentPosition + percent,duration)
            if(newPosition - currentPosition >= 0)
            {
                seekView.visibility = View.VISIBLE
            }
            else
            {
                seekView.visibility = View.VISIBLE
            }
            // With no known duration the bar stays at 0 to avoid dividing by zero, but the
            // position and offset are still shown.
            if (duration == 0)
                seekView.setProgress(0f,newPosition,percent)
            else
                seekView.setProgress(newPosition / duration.toFloat(),newPosition,percent)
            seekView.requestLayout()
        }

        override fun onSeekComplete(currentPosition : Int, percent : Float) {
            if(!isEnableHorGesture)
            {
                return
            }
            // Two seeks happen in a row: first to the reported position, then to that position
            // plus the offset, limited by seekTo.
            player?.seekTo(currentPosition)
            val positon = currentPosition + percent
            seekTo(positon.toInt())
        }

        override fun onSlideUp(aGesture : BdVideoGesture.VideoPluginGesture?) {
            hideGestureIcons()
            // InitChange marks the start of a slide and primes both tips with the current system
            // volume and activity brightness. Any other value ends the gesture, dispatching
            // GestureEnd and notifying the player callbacks.
            if (aGesture == BdVideoGesture.VideoPluginGesture.InitChange) {
                updateVolumeProgress(BdVolumeUtils.getVolume(context).toFloat())
                updateBrightProgress(ScreenBrightUtils.getActivityBrightness(context as? Activity))
                player?.playerCallbackManager?.onGestureActionStart()
            } else {
                store?.dispatch(LiveAction.PlayerAction.GestureEnd)
                player?.playerCallbackManager?.onGestureActionEnd()
            }
        }

        override fun getBindActivity() : Activity? {
            return context as? Activity
        }

        private fun hideGestureIcons() {
            hideAll()
        }

        // Clamps to the range 0..duration. With a duration of 0, any positive position becomes 0.
        private fun limitPosition(position : Int, duration : Int) : Int {
            if (position < 0) {
                return 0
            }
            if (position > duration) {
                return duration
            }
            return position
        }

        private fun seekTo(position : Int) {
            var duration = player?.duration ?: 0
            var positon = position
            // keep the seek target SEEK_TO_DELTA before the end of the video
            if (duration > SEEK_TO_DELTA && positon > duration - SEEK_TO_DELTA) {
                positon = duration - SEEK_TO_DELTA
            }
            player?.seekTo(positon)
        }
    }
}
