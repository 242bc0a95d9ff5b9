/*
 * Shows an overlay above the live player that reports playback errors or a finished stream and
 * offers retry, driven entirely by LiveState actions from the store. The component subscribes in
 * onCreate and unsubscribes in onDestroy, and subscribe reacts to each action: ordinary player
 * events hide the translucent container, OnError reveals the network tip view and OnEnd reveals
 * the replay view. The title bar and gesture layer are shown only when the screen is Screen.HFull.
 * Stream status pushes that arrive as IM messages are stored in streamStatus and counted in
 * interruptTimes; these later pick the error text and limit how often a toast appears.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.bean.StreamStatusBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.player.helper.BdVideoGesture
import com.baidu.searchbox.player.interfaces.IBdVideoGestureListener
import com.baidu.searchbox.live.view.player.PlayerGestureView
import com.baidu.searchbox.live.view.player.PlayerNetTipView
import com.baidu.searchbox.live.view.player.PlayerReplayView

class PlayerNetTipComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Taken from the manager in onCreate; it stays null before then, so back clicks and double
     * taps do nothing until the component is created.
     */
    private var store: Store<LiveState>? = null

    /**
     * Full-size layer that receives tap and video gestures over the overlay; its visibility
     * follows the HFull screen state.
     */
    val gestureView: PlayerGestureView by lazy {
        PlayerGestureView(context)
    }

    /**
     * Built on first access, normally through createView. Building it also inflates the title bar
     * and sets topView, titleView, backView and iconView, so those fields stay null until the
     * container exists.
     */
    private val container: FrameLayout by lazy {
        val container = FrameLayout(context)
        container.setBackgroundResource(R.color.liveshow_black_transparent70)
        container.visibility = View.GONE
        container.addView(this.gestureView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        gestureView.setTapGestureListener(gestureListener)
        gestureView.setVideoGestureListener(videoGestureListener)
        var layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The tip and replay views share this one centered params object, so they overlap in the
        // middle and subscribe shows only one of them at a time.
        layoutParams.gravity = Gravity.CENTER
        container.addView(netTipView, layoutParams)
        container.addView(replayView, layoutParams)

        var topLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Inflated without a parent; its size comes from the params passed to addView below.
        topView = LayoutInflater.from(container.context).inflate(R.layout.liveshow_player_replay_title, null)
        topView?.visibility = View.GONE
        container.addView(topView, topLayoutParams)
        titleView = topView?.findViewById(R.id.liveshow_player_replay_title)
        backView = topView?.findViewById(R.id.liveshow_player_replay_back)
        backView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A repeated tap inside the FastClickHelper window is ignored, so one quick double
                // tap does not dispatch two back actions.
                if (FastClickHelper.isFastClick()) {
                    return
                }
                store?.dispatch(LiveAction.BackAction.NormalBack)
            }
        })
        iconView = topView?.findViewById(R.id.liveshow_player_replay_icon)

        container
    }

    private var topView: View? = null
    private var backView: View? = null
    private var titleView: TextView? = null
    private var iconView: View? = null

    companion object {
        /**
         * Upper bound for interruptTimes; the counter must go above this value before the toast is
         * shown.
         */
        const val INTERRUPT_MAX_TIMES = 20
    }

    /**
     * Set on PlayerAction.Created from LivePlayerService; until then the retry buttons and gesture
     * queries fall back to doing nothing or returning defaults.
     */
    private var player: LivePlayer? = null
    /**
     * Most recent stream status pushed through IM; it is replaced only by a push with a larger
     * timeStamp.
     */
    var streamStatus: StreamStatusBean? = null
    /**
     * Counts qualifying status pushes since the last toast or since the status went stale.
     */
    private var interruptTimes = 0


    private val netTipView: PlayerNetTipView by lazy {
        val netTipView = PlayerNetTipView(context)
        netTipView.visibility = View.GONE
        netTipView.setRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (FastClickHelper.isFastClick()) {
                    return
                }
                // With no connection a retry could not succeed, so the user gets a toast and the
                // player is left alone.
                if (!NetWorkUtils.isNetworkConnected()) {
                    ToastUtils.show(R.string.liveshow_error_network)
                    return
                }

                // The property is copied into a local so the smart cast after the null check also
                // covers the resumeFromError call.
                var player = player
                if (player != null && player.isError) {
                    player.resumeFromError()
                } else {
                    player?.resume()
                }
            }
        })
        netTipView
    }

    private val replayView: PlayerReplayView by lazy {
        val replayView = PlayerReplayView(context)
        replayView.visibility = View.GONE
        replayView.setRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (FastClickHelper.isFastClick()) {
                    return
                }
                if (!NetWorkUtils.isNetworkConnected()) {
                    ToastUtils.show(R.string.liveshow_error_network)
                    return
                }
                // The replay button restarts playback through resumePlayer(true) instead of the
                // resume paths used by the network tip.
                player?.resumePlayer(true)
            }
        })
        replayView
    }
    /**
     * Set by PreviewEnd so a later OnEnd does not show the replay view; PreviewPaySuc and Detach
     * clear it.
     */
    private var isPreviewEnd = false

    override fun createView() = container

    override fun getViewId() = R.id.liveshow_cmp_net_tip

    /**
     * manager must already be attached here, since the store comes from it; subscribing starts the
     * calls to subscribe.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * Each action changes visibility only; views not named in a branch keep their current state.
     */
    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.PlayerAction.Created -> {
                player = manager.getService(LivePlayerService::class.java)?.player
                // Reading container first also makes sure the lazy build has run, so titleView and
                // iconView are no longer null when they are set next.
                container.visibility = View.GONE
                titleView?.text = state.liveBean?.liveRoomDetailInfo?.title
                var isLiving = state.liveBean?.isInLive ?: false
                // The icon shows only when the room is not live; a missing liveBean counts as not
                // live.
                iconView?.visibility = if (isLiving) View.GONE else View.VISIBLE
                if (state.screen is Screen.HFull) {
                    gestureView.visibility = View.VISIBLE
                    topView?.visibility = View.VISIBLE
                } else {
                    gestureView.visibility = View.GONE
                    topView?.visibility = View.GONE
                }

            }

            is LiveAction.LayoutAction.ImmersiveModeSwitch -> {
                // immersive mode switches leave this component unchanged
            }

            is LiveAction.PlayerAction.FirstDisplay -> {
                container.visibility = View.GONE
            }

            is LiveAction.PlayerAction.BufferStart -> {
                container.visibility = View.GONE
            }
            is LiveAction.PlayerAction.BufferEnd -> {
                container.visibility = View.GONE
            }
            is LiveAction.PlayerAction.Pause -> {
                container.visibility = View.GONE
            }
            is LiveAction.PlayerAction.Start -> {
                container.visibility = View.GONE
            }

            is LiveAction.PlayerAction.Resume -> {
                container.visibility = View.GONE
            }

            is LiveAction.PlayerAction.Refresh -> {
                container.visibility = View.GONE
            }

            is LiveAction.Orientation -> {
                if (state.screen is Screen.HFull) {
                    gestureView.visibility = View.VISIBLE
                    topView?.visibility = View.VISIBLE
                } else {
                    gestureView.visibility = View.GONE
                    topView?.visibility = View.GONE
                }
            }

            is LiveAction.PlayerAction.OnEnd -> {
                // After PreviewEnd the overlay stays hidden even when playback ends.
                if (!isPreviewEnd) {
                    netTipView.visibility = View.GONE
                    replayView.visibility = View.VISIBLE
                    if (state.screen is Screen.HFull) {
                        gestureView.visibility = View.VISIBLE
                        topView?.visibility = View.VISIBLE
                    } else {
                        gestureView.visibility = View.GONE
                        topView?.visibility = View.GONE
                    }
                    container.visibility = View.VISIBLE
                }
            }
            is LiveAction.PreviewPaySuc -> {
                isPreviewEnd = false
            }
            is LiveAction.PreviewEnd -> {
                isPreviewEnd = true
                replayView.visibility = View.GONE
                container.visibility = View.GONE
            }

            is LiveAction.IMAction.IMPushServer -> {
                val imData = state.action.data
                for (data in imData) {
                    // Only entries with service type 411 carry a stream status; all other pushes
                    // are ignored.
                    if (data.data?.serviceType == 411) {
                        val bean = StreamStatusBean.parse2Bean(data.data?.serviceInfo)
                        // When nothing is stored yet the comparison is against 0, so any push with
                        // a positive timeStamp is accepted.
                        if (bean.timeStamp > (streamStatus?.timeStamp ?: 0)) {
                            // If the previously stored status is more than two minutes old (2 * 60
                            // * 1000 = 120000 ms), counting starts over.
                            if (streamStatus != null && System.currentTimeMillis() - streamStatus!!.localTime > 2 * 60 * 1000) {
                                interruptTimes = 0
                            }
                            streamStatus = bean
                            // A push counts only when the network is up, its roomId is non-empty
                            // and matches the current room, its status is 2, and the tip view is
                            // not already on screen.
                            if (bean != null && NetWorkUtils.isNetworkConnected() && !TextUtils.isEmpty(bean.roomId) &&
                                    bean.roomId == state.liveBean?.roomId && bean.status == 2 &&
                                    (container.visibility != View.VISIBLE || netTipView.visibility != View.VISIBLE)) {
                                // Starting from 0, pushes 1 through 21 raise the counter to 21;
                                // the 22nd sees 21 > 20, shows the toast and resets to 0.
                                if (interruptTimes > INTERRUPT_MAX_TIMES) {
                                    ToastUtils.show(R.string.liveshow_up_network_error)
                                    interruptTimes = 0
                                } else {
                                    interruptTimes++
                                }
                            }
                        }
                    }
                }
            }
            is LiveAction.PlayerAction.OnError -> {
                // The general network message is the default; the next check replaces it only when
                // recent status data exists.
                netTipView.setTipsText(R.string.liveshow_error_network)
                // Example: a status 2 push for this room received 4000 ms ago passes the
                // under-10000 ms window, so the other error text is shown; one received 12000 ms
                // ago keeps the default.
                if (streamStatus != null && NetWorkUtils.isNetworkConnected() && !TextUtils.isEmpty(streamStatus!!.roomId) &&
                        streamStatus!!.roomId == state.liveBean?.roomId && streamStatus!!.status == 2 &&
                        System.currentTimeMillis() - streamStatus!!.localTime < 10000) {
                    netTipView.setTipsText(R.string.liveshow_up_network_error)
                }
                netTipView.visibility = View.VISIBLE
                replayView.visibility = View.GONE
                if (state.screen is Screen.HFull) {
                    gestureView.visibility = View.VISIBLE
                    topView?.visibility = View.VISIBLE
                } else {
                    gestureView.visibility = View.GONE
                    topView?.visibility = View.GONE
                }
                // The container is shown last, once the inner views are in their final state.
                container.visibility = View.VISIBLE

            }

            is LiveAction.CoreAction.Detach -> {
                // Clears everything, including the preview flag, so a newly attached room starts
                // with the overlay hidden.
                isPreviewEnd = false
                container.visibility = View.GONE
                netTipView.visibility = View.GONE
                replayView.visibility = View.GONE
                gestureView.visibility = View.GONE
                topView?.visibility = View.GONE
            }

        }
    }

    /**
     * Handles taps on the gesture layer and consumes them, so they are not passed on to views
     * underneath.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            e?.let {
                // Uses the first pointer's coordinates; a null event sends nothing but still
                // returns true.
                store?.dispatch(LiveAction.PlayerAction.DoubleTap(e.getX(0), e.getY(0)))
            }
            return true
        }

        override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
            return super.onDoubleTapEvent(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return onSingleTap(e)
        }

        private fun onSingleTap(event: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Serves the gesture layer's queries about the player; the slide and completion callbacks are
     * empty, so those gestures have no effect here.
     */
    private val videoGestureListener = object : IBdVideoGestureListener {

        override fun onBrightSlide(seekPos: Float) {

        }

        override fun onVolumeSlide(seekPos: Float) {

        }

        override fun onVolumeComplete() {

        }

        override fun getBindActivity(): Activity? {
            // Null when the context is not an Activity.
            return context as? Activity
        }

        override fun onPlayPositionSlide(currentPos: Int, seekPos: Int) {

        }

        override fun onSeekComplete(currentPos: Int, seekPos: Float) {

        }

        override fun getCurrentPosition(): Int {
            // Reports 0 until a player has been obtained.
            return player?.position ?: 0
        }

        override fun onSlideUp(aGesture: BdVideoGesture.VideoPluginGesture?) {

        }

        override fun isPlayerEnd(): Boolean {
            // Reports false until a player has been obtained.
            return player?.isComplete ?: false
        }
    }
}
