/*
 * Overlays the player with a centered play/pause button, a loading spinner and three shadow
 * strips, all inside one lazily built FrameLayout. States arrive through subscribe once onCreate
 * registers with the Store. Each action updates the flags isImmer, isLock and isInChat or the
 * button icon. tryShowPlayBtn and tryShowShadow then recompute visibility from those flags plus
 * the current screen. The spinner appears at once on BufferStart, or one second after Start
 * through loadingRunnable. FirstDisplay, OnEnd, OnError, Detach and onDestroy cancel it; the click
 * handler drives the player directly and then dispatches ControlClicked.
 */
package com.baidu.searchbox.live.component

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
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
import com.baidu.searchbox.live.view.player.BdVideoLoadingView
import com.baidu.searchbox.live.view.player.PlayDrawable
import com.baidu.searchbox.live.view.player.VideoControlBtn

/**
 * Acts as both the UI component and a store subscriber, so every new LiveState reaches subscribe.
 */
open class PlayerControlBtnComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Stays null until a PlayerAction.Created state arrives, and every use is a safe call. Before
     * then a click only flips the icon and dispatches ControlClicked.
     */
    internal var player: LivePlayer? = null
    /**
     * Set only in onCreate, and only when the manager provides a store.
     */
    internal var store: Store<LiveState>? = null
    /**
     * Bound to the main looper so loadingRunnable changes views on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * isImmer and isLock are cleared on CoreAction.Detach, while isInChat changes only on audio
     * chat connect and disconnect.
     */
    private var isImmer = false
    private var isLock = false
    private var isInChat = false

    private var topBarShadowView: View? = null
    private var bottomBarFullShadowView: View? = null
    private var bottomBarHalfShadowView: View? = null

    /**
     * For a live stream the button shows only in HFull. For a non-live one it shows on every
     * screen. Example: live in Half with no flags set gives GONE, not live in Half gives VISIBLE.
     */
    private fun tryShowPlayBtn(state: LiveState) {
        val inLive = state.liveBean?.isInLive() == true
        // Any one of the three flags hides the button regardless of screen or live state.
        if (isImmer || isLock || isInChat) {
            playBtn.visibility = View.GONE
            return
        }
        if (inLive) {
            when (state.screen) {
                is Screen.HFull -> playBtn.visibility = View.VISIBLE
                else -> playBtn.visibility = View.GONE
            };
        } else {
            playBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Only the top and full-bottom shadows can become visible, and only in HFull while isImmer is
     * false. Half and VFull hide all three.
     */
    private fun tryShowShadow(state: LiveState) {
        when (state.screen) {
            is Screen.VFull -> {
                if (state.liveBean?.isVideoPortrait() == true) {
                    topBarShadowView?.visibility = View.GONE
                    bottomBarFullShadowView?.visibility = View.GONE
                    bottomBarHalfShadowView?.visibility =  View.GONE
                } else {
                    topBarShadowView?.visibility = View.GONE
                    bottomBarFullShadowView?.visibility = View.GONE
                    bottomBarHalfShadowView?.visibility =  View.GONE
                }
            }
            is Screen.HFull -> {
                topBarShadowView?.visibility =  if (isImmer) View.GONE else View.VISIBLE
                bottomBarFullShadowView?.visibility =  if (isImmer) View.GONE else View.VISIBLE
                bottomBarHalfShadowView?.visibility =  View.GONE
            }
            is Screen.Half -> {
                topBarShadowView?.visibility = View.GONE
                bottomBarFullShadowView?.visibility = View.GONE
                bottomBarHalfShadowView?.visibility =  View.GONE
            }
        }
    }

    /**
     * Children are added in order shadows, spinner, button, so the button draws above the others.
     * Building this view also triggers the lazy loadingView and playBtn. The shadows span the full
     * width at 111dp top, 124dp and 35dp bottom, and each starts GONE.
     */
    private val view by lazy {
        FrameLayout(context).apply {
            val lps = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            topBarShadowView = View(context).apply {
                setBackgroundResource(R.drawable.liveshow_video_top_bar_bg)
            }
            val topParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                LiveUIUtils.dp2px(111f)).apply {
                gravity = Gravity.TOP
            }
            addView(topBarShadowView, topParams)
            topBarShadowView?.visibility = View.GONE

            bottomBarFullShadowView = View(context).apply {
                setBackgroundResource(R.drawable.liveshow_video_bottom_bar_bg)
            }
            val bootFullParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                LiveUIUtils.dp2px(124f)
            ).apply {
                gravity = Gravity.BOTTOM
            }
            addView(bottomBarFullShadowView, bootFullParams)
            bottomBarFullShadowView?.visibility = View.GONE

            bottomBarHalfShadowView = View(context).apply {
                setBackgroundResource(R.drawable.liveshow_video_bottom_bar_bg)
            }
            val bootHalfParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                LiveUIUtils.dp2px(35f)
            ).apply {
                gravity = Gravity.BOTTOM
            }
            addView(bottomBarHalfShadowView, bootHalfParams)
            bottomBarHalfShadowView?.visibility = View.GONE

            addView(loadingView, lps)
            addView(playBtn, lps)
        }
    }

    // 延迟展示loading
    private val loadingRunnable by lazy {
        // Also makes the whole container visible, because ImmersiveModeSwitch, OnEnd or OnError
        // may have hidden it.
        Runnable {
            loadingView.visibility = View.VISIBLE
            loadingView.startAnimation()
            view.visibility = View.VISIBLE
        }
    }

    private val loadingView by lazy {
        BdVideoLoadingView(context).apply {
            visibility = View.GONE
        }
    }

    private val playBtn by lazy {
        VideoControlBtn(context).apply {
            visibility = View.GONE
            // The icon flips before the player state is checked. A playing player is paused, a
            // paused one resumed, and one in neither state (for example never started) is started.
            setOnClickListener {
                switchIconState()
                if (player?.isPlaying() == true) {
                    player?.pauseInternal(true)
                } else {
                    if (player?.isPause() == true) {
                        player?.resume()
                    } else {
                        player?.start()
                    }
                }
                store?.dispatch(LiveAction.PlayerAction.ControlClicked)
            }
        }
    }

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_control
    }

    override fun onCreate() {
        // Without a store nothing is subscribed and no state ever reaches this component.
        store = manager.getStore<LiveState>()?.also {
            it.subscribe(this)
        }
    }

    override fun onDestroy() {
        // Removing the pending runnable keeps it from touching views after destroy.
        super.onDestroy()
        store?.unsubscribe(this)
        mHandler.removeCallbacks(loadingRunnable)
    }

    override fun subscribe(state: LiveState) {
        // Only state.action picks the branch; the screen and live info are read by the helpers.
        when (val action = state.action) {
            is LiveAction.PlayerAction.Created -> {
                // If the service is missing, player stays null and clicks do nothing to playback.
                val playerService = manager.getService(LivePlayerService::class.java)
                player = playerService?.player
            }
            is LiveAction.LayoutAction.ImmersiveModeSwitch -> {
                isImmer = action.isImmersive
                // A visible spinner keeps the container shown even when entering immersive mode;
                // otherwise isImmer or isLock hides it. LockModeSwitch itself changes only the
                // button, not the container.
                if (loadingView.visibility == View.VISIBLE) {
                    view.visibility = View.VISIBLE
                } else if (isImmer || isLock) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                }
                tryShowPlayBtn(state)
                tryShowShadow(state)
            }
            is LiveAction.LayoutAction.LockModeSwitch -> {
                isLock = action.isLock
                tryShowPlayBtn(state)
            }
            is LiveAction.VoiceAction.LiveAudioChatConnected -> {
                isInChat = true
                tryShowPlayBtn(state)
            }
            is LiveAction.VoiceAction.LiveAudioChatDisConnected -> {
                isInChat = false
                tryShowPlayBtn(state)
            }
            is LiveAction.Orientation -> {
                // Turning to VFull while the stream is living resumes a paused player.
                if (state.isLiving() && state.screen is Screen.VFull) {
                    if (player?.isPause() == true) {
                        player?.resume()
                    }
                }
                tryShowShadow(state)
            }
            is LiveAction.PlayerAction.FirstDisplay -> {
                playBtn.setIconState(PlayDrawable.IconState.PAUSE_STATE)
                // If the first frame arrives within one second of Start, the spinner is never
                // shown.
                mHandler.removeCallbacks(loadingRunnable)
                loadingView.visibility = View.GONE
                loadingView.stopAnimation()
            }
            is LiveAction.PlayerAction.BufferStart -> {
                // Shows the spinner immediately, with no delay, and forces the container visible.
                loadingView.visibility = View.VISIBLE
                loadingView.startAnimation()
                view.visibility = View.VISIBLE
            }
            is LiveAction.PlayerAction.BufferEnd -> {
                // Leaves the container's visibility as it is; only the spinner is hidden.
                loadingView.visibility = View.GONE
                loadingView.stopAnimation()
            }
            is LiveAction.PlayerAction.Pause -> {
                playBtn.setIconState(PlayDrawable.IconState.PLAY_STATE)
                tryShowPlayBtn(state)
            }
            is LiveAction.PlayerAction.Start -> {
                playBtn.setIconState(PlayDrawable.IconState.PAUSE_STATE)
                tryShowPlayBtn(state)
                // 在player Start事件后，延迟一秒触发loading展示，首帧展示时移除
                mHandler.removeCallbacks(loadingRunnable)
                // Removing first keeps at most one pending show. Example: Start at 0s and again at
                // 0.5s shows the spinner at 1.5s unless FirstDisplay comes earlier.
                mHandler.postDelayed(loadingRunnable, 1000)
            }
            is LiveAction.PlayerAction.Resume -> {
                playBtn.setIconState(PlayDrawable.IconState.PAUSE_STATE)
                tryShowPlayBtn(state)
            }
            is LiveAction.PlayerAction.OnEnd,
            is LiveAction.PlayerAction.OnError -> {
                playBtn.setIconState(PlayDrawable.IconState.PLAY_STATE)
                mHandler.removeCallbacks(loadingRunnable)
                loadingView.visibility = View.GONE
                loadingView.stopAnimation()
                // Hiding the container removes the button and shadows as well until a later action
                // shows it again.
                view.visibility = View.GONE
            }
            is LiveAction.PlayerAction.Refresh -> {

            }
            is LiveAction.CoreAction.Detach -> {
                // Same teardown as OnEnd, plus clearing the immersive and lock flags; isInChat is
                // kept.
                playBtn.setIconState(PlayDrawable.IconState.PLAY_STATE)
                mHandler.removeCallbacks(loadingRunnable)
                loadingView.visibility = View.GONE
                loadingView.stopAnimation()
                view.visibility = View.GONE
                isImmer = false
                isLock = false
            }
            else -> {
            }
        }
    }
}
