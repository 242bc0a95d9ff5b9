/*
 * Turns player lifecycle and info events into playback statistics sent to a UbcPlayStatistic
 * reporter, which is built with this instance. begin() clears the first-display time and opens the
 * launch duration at the set-URL slot, and prepare(), onPrepared() and start() then add later
 * slots. Launch success needs both a first-display event (info 904) and a wish to play
 * (isWantStart), and either may come first. Pause, stop, release, end and error turn play duration
 * off. Start and resume turn it on. The getters read values from the current player's media
 * source.
 */
package com.baidu.searchbox.live.player

import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.player.ubc.PLAY_LAUNCH_DURATION_SET_URL
import com.baidu.searchbox.live.player.ubc.PLAY_LAUNCH_DURATION_START_PLAY
import com.baidu.searchbox.live.player.ubc.PLAY_LAUNCH_DURATION_START_PREPARE
import com.baidu.searchbox.live.player.ubc.UbcPlayStatistic
import com.baidu.searchbox.player.callback.IVideoPlayerCallback

class PlayReportProcessor : LivePlayer.OnInfoListener, IVideoPlayerCallback {

    private val TAG = "lp_reportProcessor"

    private fun onCarlton(extra: String?) {
        reportor?.onCarlton(extra.orEmpty())
    }

    /**
     * Set by start() and onResume(), cleared by onPause(), onStop() and onRelease(); it decides
     * whether a first display counts as launch success or cancels the launch duration.
     */
    var isWantStart = false
    /**
     * Null until info 904 arrives after begin(); begin() resets it so an earlier playback's
     * display cannot count for the next launch.
     */
    var firstDisTime: Long? = null

    private fun onFirstDisplay() {
        firstDisTime = System.currentTimeMillis()
        onFirstPlayChanged()
    }

    /**
     * Called both on first display and from start(), so the outcome is reported by whichever comes
     * second; it does nothing while firstDisTime is null.
     */
    private fun onFirstPlayChanged() {
        if (firstDisTime != null) {
            if (isWantStart) {
                reportor?.playLaunchSuccess()
                reportor?.endPlayLaunchDuration()
                reportor?.playDurationg(true)
            } else {
                reportor?.cancelPlayLaunchDuration()
            }
        }
    }

    /**
     * Call this before prepare() and start() for each new launch so the duration and firstDisTime
     * start fresh.
     */
    fun begin() {
        firstDisTime = null
        reportor?.beginPlayLaunchDuration()
        reportor?.startPlayLaunchDurationSlot(PLAY_LAUNCH_DURATION_SET_URL, null, true)
    }

    var player: RecyclePlayer? = null

    var reportor: UbcPlayStatistic? = UbcPlayStatistic(this)

    /**
     * Each getter returns null when there is no player, media source or video info; the numeric
     * keys are used as they stand.
     */
    fun getFrom(): String? {
        return player?.mediaSource?.videoInfo?.get(301)
    }

    fun getSourceExt(): String? {
        return player?.mediaSource?.videoInfo?.get(111)
    }

    fun getPage(): String? {
        return player?.mediaSource?.videoInfo?.get(124)
    }

    fun getVid(): String? {
        return player?.mediaSource?.videoInfo?.get(113)
    }

    fun prepare() {
        // Because fixClickTime keeps an existing positive time, the earliest of prepare,
        // onPrepared and start wins, e.g. prepare at t=1000 stamps "pPrepare" and a later start
        // leaves it.
        fixClickTime("pPrepare")
        reportor?.startPlayLaunchDurationSlot(PLAY_LAUNCH_DURATION_START_PREPARE, null, false)
    }

    fun start() {
        isWantStart = true
        fixClickTime("pStart")
        reportor?.startPlayLaunchDurationSlot(PLAY_LAUNCH_DURATION_START_PLAY, null, true)
        onFirstPlayChanged()
    }

    /**
     * Info 701 always stops play duration, 904 records first display, and 910 turns duration on or
     * off to match isWantStart.
     */
    override fun onInfo(what: Int, extra: Int) {
        when (what) {
            701 -> {
                reportor?.playDurationg(false)
            }
            904 -> {
                onFirstDisplay()
            }
            910 -> {
                reportor?.playDurationg(isWantStart)
            }
            else -> {
            }
        }
    }

    /**
     * Only code 10009 with a String payload is handled; the result is always null.
     */
    override fun onInfo(what: Int, extra: Int, data: Any?): Any? {
        when (what) {
            10009 -> {
                (data as? String)?.let {
                    onCarlton(it)
                }
            }
            else -> {
            }
        }
        return null
    }

    override fun goBackOrForeground(isBackground: Boolean) {
    }

    fun onStop() {
        isWantStart = false
        reportor?.playDurationg(false)
    }

    fun onRelease() {
        isWantStart = false
        reportor?.playDurationg(false)
    }

    override fun onError(what: Int, extra: Int, msg: String?) {
        reportor?.playError(what, extra, msg)
        reportor?.playDurationg(false)
        reportor?.cancelPlayLaunchDuration()
        // Clearing the click time lets the next fixClickTime stamp a new one after a failed
        // launch.
        player?.mediaSource?.clickTime = null
    }

    override fun onStart() {
        reportor?.playDurationg(true)
    }

    override fun onBufferStart() {
    }

    override fun onBufferEnd() {
    }

    override fun onUpdateProgress(position: Int, duration: Int, bufPercent: Int) {
    }

    override fun onSeekEnd() {
    }

    override fun onEnd(state: Int) {
        reportor?.playDurationg(false)
    }

    override fun onPause() {
        isWantStart = false
        reportor?.playDurationg(false)
    }

    override fun onResume() {
        isWantStart = true
        reportor?.playDurationg(true)
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
    }

    override fun onNetworkSpeedUpdate(netSpeed: Int) {
    }

    override fun onPrepared() {
        fixClickTime("pOnPrepare")
        reportor?.startPlayLaunchDurationSlot("onPrepare", null, false)
    }

    /**
     * Records the click time and its source only when no positive click time is set yet.
     */
    fun fixClickTime(from: String) {
        // Null or non-positive means unset, so a click time of 0 is replaced along with its source
        // tag.
        val l = player?.mediaSource?.clickTime
        if (l == null || player?.mediaSource?.clickTime!! <= 0) {
            player?.mediaSource?.clickTime = System.currentTimeMillis()
            player?.mediaSource?.clickFrom = from
        }
    }

    private val DEBUG: Boolean
        get() = LiveSdkRuntime.isDebug()

    private fun d(msg: String) {
    }
}
