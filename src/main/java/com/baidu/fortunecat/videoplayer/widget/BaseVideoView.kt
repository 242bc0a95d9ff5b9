/*
 * A FrameLayout base for a video view that drives an AbstractPlayer, tracks a numeric play state,
 * handles audio focus, and turns device rotation into full-screen changes. The usual path is
 * start() → startPlay() → initPlayer() → startPrepare(); the player then reports back through
 * PlayerEventListener (onPrepared, onInfo, onCompletion, onError), and those callbacks move the
 * play state and notify the optional VideoListener. The state checks read mCurrentPlayState, while
 * state changes go through the abstract setPlayState. Audio focus is requested on start and resume
 * and given up on pause, stop and release; the inner helper can pause or restart playback when
 * focus changes.
 */
package com.baidu.fortunecat.videoplayer.widget

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.OrientationEventListener
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController
import com.baidu.fortunecat.videoplayer.controller.MediaPlayerControl
import com.baidu.fortunecat.videoplayer.getActivity
import com.baidu.fortunecat.videoplayer.listener.PlayerEventListener
import com.baidu.fortunecat.videoplayer.listener.VideoListener

abstract class BaseVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), MediaPlayerControl, PlayerEventListener {

    /**
     * Starts at 0, which is none of PORTRAIT, LANDSCAPE or REVERSE_LANDSCAPE, so the first handled
     * rotation event always takes the full branch of its handler.
     */
    var currentOrientation = 0

    var mVideoController: BaseVideoController? = null

    var mMediaPlayer: AbstractPlayer? = null

    /**
     * Position in milliseconds to seek to once the player is prepared; it is filled by
     * getCurrentPosition() and skipPositionWhenPlay(), and reset to 0 on completion, refresh and
     * stop.
     */
    var mCurrentPosition: Long = 0

    var mCurrentUrl: String? = null

    var mHeaders: MutableMap<String, String>? = null

    var mAudioFocusHelper: AudioFocusHelper? = null

    var disableAudioFocus = false

    var mCurrentPlayerState = 10 //10: normal player, 11: full screen player

    /**
     * Read by isInPlaybackState, isPreparing, isBuffing and start(); this class never assigns it
     * directly, so those checks depend on the subclass's setPlayState keeping it current.
     */
    var mCurrentPlayState = 0

    val currentPlayState: Int
        get() = mCurrentPlayState

    val currentPlayerState: Int
        get() = mCurrentPlayerState

    var isLooping = false

    //whether system auto rotate is enabled
    var systemRotate = false

    var mAudioManager: AudioManager? = null

    var mMute = false

    var mBufferPercentage = 0

    var mVideoListener: VideoListener? = null

    //screen orientation
    val PORTRAIT = 1
    val LANDSCAPE = 2
    val REVERSE_LANDSCAPE = 3

    var isAutoRotate = true

    var isLockFullScreen = false

    @JvmName("setLoopingFn")
    fun setLooping(looping: Boolean) {
        isLooping = looping
    }

    @JvmName("setAutoRotateFn")
    fun setAutoRotate(autoRotate: Boolean) {
        isAutoRotate = autoRotate
    }

    @JvmName("setDisableAudioFocusFn")
    fun setDisableAudioFocus(disable: Boolean) {
        disableAudioFocus = disable
    }

    /**
     * Enabled only in startPlay(), when both isAutoRotate and the system auto-rotate setting are
     * on, and disabled again in onPlayStopped().
     */
    var orientationEventListener: OrientationEventListener

    private fun isSystemRotate(): Boolean {
        return try {
            // A missing setting is treated as rotation enabled.
            Settings.System.getInt(context.contentResolver, "accelerometer_rotation") == 1
        } catch (e: Settings.SettingNotFoundException) {
            true
        }
    }

    init {
        orientationEventListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // Angles outside the three ranges below (for example 300 or 180) change nothing,
                // so the last orientation stays until the device clearly settles into one of them.
                if (mVideoController == null) return
                val activity = getActivity() ?: return
                try {
                    if (systemRotate) {
                        if (orientation >= 340) { //屏幕顶部朝上
                            onOrientationPortrait(activity)
                        } else if (orientation in 260..280) { //屏幕左边朝上
                            onOrientationLandscape(activity)
                        } else if (orientation in 70..90) { //屏幕右边朝上
                            onOrientationReverseLandscape(activity)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Shared tail of release() and stopPlayback(): it stops rotation tracking, drops the lock, and
     * clears the saved position so the next start does not resume.
     */
    private fun onPlayStopped() {
        orientationEventListener.disable()
        isLockFullScreen = false
        mCurrentPosition = 0L
    }

    fun abandonAudioFocus() {
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper!!.abandonFocus()
        }
    }

    /**
     * Returns 0 while no player exists, even if mBufferPercentage still holds an old value.
     */
    override fun getBufferPercentage(): Int {
        var percent = 0
        if (mMediaPlayer != null)
            percent = mBufferPercentage
        return percent
    }

    override fun getCurrentPosition(): Long {
        var position: Long = 0
        // The live position is copied into mCurrentPosition, so a later prepare (for example after
        // retry) can seek back to it; outside playback the saved value is left as it is and 0 is
        // returned.
        if (isInPlaybackState()) {
            if (mMediaPlayer != null) {
                position = mMediaPlayer!!.getCurrentPosition()
            }
            mCurrentPosition = position
        }
        return position
    }

    override fun getDuration(): Long {
        var duration: Long = 0
        if (isInPlaybackState() && mMediaPlayer != null) {
            duration = mMediaPlayer!!.getDuration()
        }
        return duration
    }

    override fun getTcpSpeed(): Long {
        var tcpSpeed: Long = 0
        if (mMediaPlayer != null) {
            tcpSpeed = mMediaPlayer!!.getTcpSpeed()
        }
        return tcpSpeed
    }

    fun getUrl(): String? {
        return mCurrentUrl
    }

    fun setUrl(url: String?) {
        mCurrentUrl = url
    }

    private fun setUrl(url: String?, headers: MutableMap<String, String>?) {
        mCurrentUrl = url
        mHeaders = headers
    }

    /**
     * The existing player is reused when present; a new FortuneCatPlayer is built only after
     * release() has cleared it. Looping is applied only here, so setLooping() has no effect on a
     * player that is already set up until this runs again.
     */
    open fun initPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = FortuneCatPlayer(context)
        }
        mMediaPlayer!!.bindVideoView(this)
        mMediaPlayer!!.initPlayer()
        mMediaPlayer!!.setLooping(isLooping)
    }

    override fun isBuffing(): Boolean {
        return mCurrentPlayState == 6
    }

    fun isInPlaybackState(): Boolean {
        // States 0, 1 and 5 (set by stop/release, startPrepare and onCompletion) and -1 (set by
        // onError) count as not playable, so seekTo, setSpeed, getDuration and getCurrentPosition
        // do nothing or return 0 in them.
        return mMediaPlayer != null && mCurrentPlayState != -1 && mCurrentPlayState != 0 && mCurrentPlayState != 1 && mCurrentPlayState != 5
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun isMute(): Boolean {
        return mMute
    }


    override fun isPlaying(): Boolean {
        return isInPlaybackState() && mMediaPlayer != null && mMediaPlayer!!.isPlaying()
    }

    override fun isPreparing(): Boolean {
        return mCurrentPlayState == 1 || mCurrentPlayState == 2
    }

    override fun onBufferingUpdate(percent: Int) {
        // Once 100 is stored, later lower reports are ignored until startPrepare resets it to 0.
        if (mBufferPercentage < 100) { //keep the percentage once it has reached 100
            mBufferPercentage = percent
        }
    }

    override fun onCompletion() {
        setPlayState(5)
        setKeepScreenOn(false)
        mCurrentPosition = 0L

        if (mVideoListener != null) {
            mVideoListener?.onComplete()
        }
    }

    override fun onError() {
        setPlayState(-1)
        if (mVideoListener != null) {
            mVideoListener?.onError()
        }
    }

    abstract fun setPlayState(state: Int)

    abstract fun setPlayerState(playerState: Int)

    /**
     * Codes other than the four handled ones leave the state alone, but every code is still
     * forwarded to the listener below.
     */
    override fun onInfo(what: Int, extra: Int) {
        when (what) {
            701 -> setPlayState(6)
            702 -> {
                setPlayState(7)
                mBufferPercentage = 100
            }
            904 -> setPlayState(8)
            910 -> {
                setPlayState(3)
                // Playback that becomes ready while the view's window is hidden is paused at once.
                if (windowVisibility != VISIBLE) {
                    pause()
                }
            }
        }
        if (mVideoListener != null) {
            mVideoListener?.onInfo(what, extra)
        }
    }

    /**
     * Moving back to portrait ends full screen; the lock and the auto-rotate flag are checked only
     * in this handler, not in the landscape ones.
     */
    fun onOrientationPortrait(activity: Activity) {
        // user lock not rotate and not set auto rotate
        if (isLockFullScreen || !isAutoRotate) return
        //if activity is portrait, but current screen is land, should quit full to normal screen
        if (currentOrientation == PORTRAIT) return
        // When the view was landscape but not full screen, only the recorded orientation changes
        // and no orientation request is made. Example: currentOrientation 0 at the first event
        // skips both checks, so it becomes PORTRAIT, sensor portrait is requested and
        // stopFullScreen() runs.
        if (currentOrientation == LANDSCAPE || currentOrientation == REVERSE_LANDSCAPE) {
            if (!isFullScreen()) {
                currentOrientation = PORTRAIT
                return
            }
        }
        currentOrientation = PORTRAIT
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        stopFullScreen()
    }

    fun onOrientationLandscape(activity: Activity) {
        if (currentOrientation == LANDSCAPE) return
        // Coming from portrait while already full screen, only the orientation is recorded and no
        // orientation request is made.
        if (currentOrientation == PORTRAIT) {
            if (isFullScreen()) {
                currentOrientation = LANDSCAPE
                return
            }
        }
        currentOrientation = LANDSCAPE
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        // isFullScreen() returns false in this class, so here startFullScreen() runs every time
        // the orientation changes to landscape, unless a subclass overrides it.
        if (!isFullScreen()) {
            startFullScreen()
        }
    }

    fun onOrientationReverseLandscape(activity: Activity) {
        // Same flow as onOrientationLandscape, but it requests the reverse-landscape orientation.
        if (currentOrientation == REVERSE_LANDSCAPE) return
        if (currentOrientation == PORTRAIT) {
            if (isFullScreen()) {
                currentOrientation = REVERSE_LANDSCAPE
                return
            }
        }
        currentOrientation = REVERSE_LANDSCAPE
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        if (!isFullScreen()) { //如果之前不是全屏， 切换到全屏
            startFullScreen()
        }
    }

    /**
     * State 2 is set before seeking because seekTo ignores the call while the state is 1. After
     * that, start() finds state 2, which is neither 0 nor 5 but is a playback state, so it resumes
     * the prepared player through startInPlaybackState().
     */
    override fun onPrepared() {
        setPlayState(2)
        //resume from the saved position
        if (mCurrentPosition > 0) {
            seekTo(mCurrentPosition)
        }
        start()
        if (mVideoListener != null) {
            mVideoListener?.onPrepared()
        }
    }

    override fun pause() {
        // Only a playing video is paused; audio focus is given up here, and the focus helper later
        // uses its pausedForLoss flag to tell a pause caused by focus loss apart from this one.
        if (isPlaying()) {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.pause()
            }
            setPlayState(4)
            setKeepScreenOn(false)
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper!!.abandonFocus()
            }
            if (mVideoListener != null) {
                mVideoListener!!.onVideoPaused()
            }
        }
    }

    /**
     * The saved position is cleared first so that the retried prepare starts from the beginning.
     */
    override fun refresh() {
        mCurrentPosition = 0;
        retry()
    }

    /**
     * The player instance is dropped, so the next initPlayer() builds a new one; stopPlayback()
     * keeps the instance. Both set state 0, so a later start() goes through startPlay().
     */
    open fun release() {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.release()
        }
        mMediaPlayer = null
        setPlayState(0)
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper!!.abandonFocus()
        }
        setKeepScreenOn(false)
        onPlayStopped()
    }

    fun requestAudioFocus() {
        // The manager and helper are created only on the first call; later calls reuse the
        // existing helper.
        if (mAudioManager == null) {
            mAudioManager =
                context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mAudioFocusHelper = AudioFocusHelper()
        }
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper!!.requestFocus()
        }
    }

    fun resume() {
        // Unlike start(), this does nothing unless a prepared, paused player exists, and it never
        // goes through startPlay().
        if (isInPlaybackState() && mMediaPlayer != null) {
            if (!mMediaPlayer!!.isPlaying()) {
                setKeepScreenOn(true)
                if (mMediaPlayer != null) {
                    mMediaPlayer?.start()
                }
                setPlayState(3)
                if (!disableAudioFocus) {
                    if (mAudioFocusHelper != null) {
                        mAudioFocusHelper!!.requestFocus()
                    }
                }
                if (mVideoListener != null) {
                    mVideoListener!!.onVideoStarted()
                }
            }
        }
    }

    override fun seekTo(pos: Long) {
        if (isInPlaybackState() && mMediaPlayer != null) {
            mMediaPlayer!!.seekTo(pos)
        }
    }

    override fun setLock(isLocked: Boolean) {
        isLockFullScreen = isLocked
    }

    override fun setMute(isMute: Boolean) {
        // With no player this does nothing, and mMute is not updated either, so a mute set before
        // initPlayer() is not kept.
        if (mMediaPlayer != null) {
            if (isMute) {
                mMediaPlayer?.setVolume(0F, 0F)
                mMute = true
            } else {
                mMediaPlayer?.setVolume(1F, 1F)
                mMute = false
            }
            //update player volume flag
            mMediaPlayer?.setMute(isMute)
        }
    }

    override fun setSpeed(speed: Float) {
        if (isInPlaybackState() && mMediaPlayer != null) {
            mMediaPlayer!!.setSpeed(speed)
        }

    }

    fun setVideoListener(listener: VideoListener) {
        this.mVideoListener = listener
    }


    /**
     * The value is only stored; it takes effect at the next onPrepared, which seeks to it.
     */
    fun skipPositionWhenPlay(position: Int) {
        mCurrentPosition = position.toLong()
    }

    override fun start() {
        // State 0 (stopped or released) or 5 (completed) triggers a full setup and prepare. States
        // such as 1 or -1 fall through both branches and only keep the screen on and request
        // focus.
        if (mCurrentPlayState == 0 || mCurrentPlayState == 5) {
            startPlay()
        } else if (isInPlaybackState()) {
            startInPlaybackState()
        }
        setKeepScreenOn(true)
        if (!disableAudioFocus) {
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper!!.requestFocus()
            }
        }
    }

    /**
     * The play state is not changed here; onPrepared has already set it.
     */
    fun startInPlaybackState() {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.start()
        }
        if (mVideoListener != null) {
            mVideoListener!!.onVideoStarted()
        }
    }

    open fun startPlay() {
        // With audio focus disabled, the helper may stay null, and every later focus call is then
        // skipped.
        if (!disableAudioFocus) {
            mAudioManager =
                context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mAudioFocusHelper = AudioFocusHelper()
        }
        systemRotate = isSystemRotate()
        if (isAutoRotate && systemRotate) {
            orientationEventListener.enable()
        }
        initPlayer()
        startPrepare(false)
    }

    /**
     * With a null or empty URL this returns before any state change. Passing reset = true clears
     * the old source from the reused player before the new one is set. Preparing is asynchronous,
     * and the player's onPrepared callback starts playback later.
     */
    fun startPrepare(reset: Boolean) {
        if (TextUtils.isEmpty(mCurrentUrl)) {
            return
        }
        if (reset && mMediaPlayer != null) {
            mMediaPlayer!!.reset()
        }
        mBufferPercentage = 0
        setPlayState(1)
        if (mMediaPlayer != null) {
            mMediaPlayer!!.setDataSource(mCurrentUrl, mHeaders)
        }
        if (mMediaPlayer != null) {
            mMediaPlayer!!.prepareAsync()
        }
        setPlayerState(if (isFullScreen()) 11 else 10)
    }

    fun stopPlayback() {
        setKeepScreenOn(false)
        if (mMediaPlayer != null) {
            mMediaPlayer!!.stop()
        }

        setPlayState(0)
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper!!.abandonFocus()
        }
        onPlayStopped()
    }


    /**
     * The flags here link focus events to playback: a denied request or a pause caused by focus
     * loss is remembered, so that a later gain calls start() again.
     */
    inner class AudioFocusHelper internal constructor() :
        AudioManager.OnAudioFocusChangeListener {
        private var startRequested = false
        private var pausedForLoss = false
        private var currentFocus = 0

        /**
         * Requests Android audio focus.
         *
         * @return true if the focus was granted, false otherwise.
         */
        internal fun requestFocus(): Boolean {
            if (mAudioManager == null) {
                return false
            }
            val status =
                mAudioManager?.requestAudioFocus(
                    this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
            // When the request is not granted, playback is not stopped; instead startRequested
            // makes the next focus gain call start().
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == status) {
                return true
            }
            startRequested = true
            return false
        }

        /**
         * Abandons Android audio focus.
         *
         * @return true if the AudioManager reported success, false otherwise.
         */
        internal fun abandonFocus(): Boolean {
            if (mAudioManager == null) return false
            startRequested = false
            val status = mAudioManager?.abandonAudioFocus(this)
            // Only a granted status counts as success; a null status from a missing manager
            // returns false.
            return status != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == status
        }

        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                    // Playback restarts only if it had been deferred or paused by focus loss, so a
                    // gain after a user pause does not start the video.
                    if (startRequested || pausedForLoss) {
                        start()
                        startRequested = false
                        pausedForLoss = false
                    }
                    // This restores full volume after the 0.1 duck below, but a muted player stays
                    // silent.
                    if (!isMute()) {
                        mMediaPlayer?.setVolume(1F, 1F)
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (isPlaying()) {
                    // The flag is set before pause(), because pause() abandons focus and clears
                    // only startRequested, so this flag still causes a restart on the next gain.
                    pausedForLoss = true
                    pause()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                    // lower the volume while focus is briefly lost
                    if (isPlaying() && !isMute()) {
                        mMediaPlayer?.setVolume(0.1f, 0.1f)
                    }
            }
        }

    }

}
