/*
 * Drives the overlay controls of the full-screen player: a thin progress bar, a draggable seek bar
 * with time labels, a play/pause icon, two mute buttons, and cover, loading and error views. The
 * controls switch between a browse state (thin bar and top mute button) and an operating state
 * (seek bar, times and bottom mute button). Taps toggle between them through changeVideoPlayState,
 * and the controls drop back to browse after about 3 s without input. setPlayState reacts to the
 * player's state codes and setProgress refreshes bars and labels. The player, mute flag and
 * position are shared through FullScreenVideoPlayerManger, and the host must assign the view
 * properties and call setVideoCardEntity for these controls to show anything.
 */
package com.baidu.fortunecat.ui.goods.video.fullscreen

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoLoadingView
import com.baidu.fortunecat.ui.goods.detail.video.getSystemVolumeIsMute
import com.baidu.fortunecat.utils.TimeUtils
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt
import com.baidu.searchbox.common.util.NetWorkUtils
import kotlin.math.abs

const val NO_OPERATING_TIME_INTERVAL = 3_000L

class FullScreenVideoControllerView : BaseVideoController {

    /**
     * Assigning either mute button shows the unmuted icon if sound is on and then re-registers
     * click handlers on both buttons.
     */
    var videoMuteTop: FCImageView? = null
        set(value) {
            field = value
            setCurrentMuteState(field)
            setonClick()
        }
    var videoMuteBottom: FCImageView? = null
        set(value) {
            field = value
            setCurrentMuteState(field)
            setonClick()
        }
    /**
     * The thin progress bar only displays progress; setSeekable(false) keeps the user from
     * dragging it.
     */
    var progressBar: SeekBarExt? = null
        set(value) {
            field = value
            field?.let {
                it.setSeekable(false)
            }
        }
    private var isTracking = false
    /**
     * Either BROWSE_STATE or OPERATING_STATE once initView has run. changeVideoPlayState flips it
     * and the delayed hide checks it.
     */
    var currentVideoState: VideoState? = null

    private var videoUrl: String? = null
    private var videoEntity: VideoEntity? = null

    private var errorView: View? = null

    private var isDragging = false
    /**
     * Holds the one running progress animation, so a new update or a pause can cancel it.
     */
    private var progressAnimation: ValueAnimator? = null
    /**
     * Time of the last user interaction. setProgress switches back to browse once more than 3000
     * ms have passed since it.
     */
    private var lastTime = 0L

    var skuId: String? = null

    /**
     * The listener is attached when the bar is assigned, so seeking works only after the host sets
     * this property.
     */
    var seekBarExt: SeekBarExt? = null
        set(value) {
            field = value
            field?.setOnSeekBarChangeListener(onSeekBarChangeListener)
        }
    var seekBarTimeLeftTv: TextView? = null
    var seekBarTimeRightTv: TextView? = null

    constructor(ctx: Context) : super(null, ctx)

    /**
     * Flips between operating and browse state. It does nothing while the seek bar is being
     * dragged or when the play state is anything other than 3 or 4.
     */
    fun changeVideoPlayState() {
        if (isDragging) {
            return
        }
        if (currentPlayState == 3 ||
            currentPlayState == 4
        ) {
            currentVideoState = if (currentVideoState == VideoState.OPERATING_STATE) {
                VideoState.BROWSE_STATE
            } else {
                VideoState.OPERATING_STATE
            }
            when (currentVideoState) {
                VideoState.BROWSE_STATE -> {
                    setVideoBrowseState()
                }
                VideoState.OPERATING_STATE -> {
                    setVideoOperatingState()
                }
                else -> {
                }
            }
            // While playing, each tap shows or hides the icon with the pause image. When not
            // playing, the icon is always shown with the play image.
            if (mediaPlayer.isPlaying) {
                val visibility = findViewById<FCImageView>(R.id.iv_play)?.visibility
                if (visibility == VISIBLE) {
                    findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                } else {
                    findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
                }
                findViewById<FCImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_pause)
            } else {
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
                findViewById<FCImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
            }
            setVideoMuteBtState()
            // Restarts the inactivity clock. It then clears pending handler callbacks and
            // schedules one 3000 ms check that flips back to browse only if playback is stopped
            // and the state is still operating.
            lastTime = System.currentTimeMillis()
            if (handler != null) {
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    if (!mediaPlayer.isPlaying && currentVideoState == VideoState.OPERATING_STATE) {
                        changeVideoPlayState()
                    }
                }, 3000)
            }
        }
    }

    private fun setonClick() {
        videoMuteBottom?.setOnClickListener {
            onMuteButtonClick(videoMuteBottom)
        }
        videoMuteTop?.setOnClickListener {
            onMuteButtonClick(videoMuteTop)
        }
    }

    private fun setVideoMuteBtState() {
        if (FullScreenVideoPlayerManger.isMute) {
            videoMuteTop?.imageResource = R.drawable.ic_video_mute_on
        } else {
            videoMuteTop?.imageResource = R.drawable.ic_video_mute_off
        }
        if (!FullScreenVideoPlayerManger.isMute) {
            videoMuteBottom?.imageResource = R.drawable.ic_video_mute_off
        } else {
            videoMuteBottom?.imageResource = R.drawable.ic_video_mute_on
        }
    }

    /**
     * Updates the time labels, the thin bar, the seek bar and the buffer display from the player.
     * It also stores the position in the shared manager and returns that position as an Int.
     */
    override fun setProgress(): Int {
        val position = mediaPlayer.currentPosition
        val duration = mediaPlayer.duration
        seekBarTimeLeftTv?.text = TimeUtils.getFormatHMS(mediaPlayer.currentPosition)
        seekBarTimeRightTv?.text = TimeUtils.getFormatHMS(mediaPlayer.duration)
        // Auto-hides the controls once 3 s pass with no interaction and no drag. Only the views
        // change here; currentVideoState is left as it is.
        if (System.currentTimeMillis() - lastTime > 3000 && !isDragging) {
            hidePlayIcon()
            setVideoBrowseState()
        }
        // Resets the bar only when the position is zero and the duration is nonzero. With a zero
        // duration the division gives NaN, not 0.0.
        if (position.toDouble() / duration * 100 == 0.0) {
            progressBar?.setProgress(0)
        }
        if (duration > 0) {
            // Computes a percentage of the duration taken 1000 ms ahead of the current position.
            // For example, position 49000 with duration 100000 gives 50.
            val progress = (position + 1000).toDouble() / duration * 100
            setProgressAnimate(progressBar, progress.toInt())
            seekBarExt?.setProgress(progress.toInt())
        } else {
            progressBar?.isEnabled = false
        }
        // Scales the buffer percentage by 10 onto the bar's secondary range. For example, 40
        // becomes 400, and anything from 95 up is shown as full at 1000.
        val percent = mediaPlayer.bufferPercentage
        if (percent >= 95) {
            progressBar?.secondaryProgress = 1000
        } else {
            progressBar?.secondaryProgress = percent * 10
        }
        FullScreenVideoPlayerManger.currentPosition = position

        return position.toInt()
    }

    private fun setVideoOperatingState() {
        videoMuteTop?.visibility = View.GONE
        seekBarTimeLeftTv?.visibility = View.VISIBLE
        seekBarTimeRightTv?.visibility = View.VISIBLE
        videoMuteBottom?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        seekBarExt?.visibility = View.VISIBLE
        progressBar?.setShowThumb(true)
    }

    /**
     * Browse state keeps only the thin bar and the top mute button visible and fades out the seek
     * bar.
     */
    private fun setVideoBrowseState() {
        videoMuteTop?.visibility = View.VISIBLE
        seekBarTimeLeftTv?.visibility = View.GONE
        seekBarTimeRightTv?.visibility = View.GONE
        videoMuteBottom?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        hideSeekBar()
        progressBar?.setShowThumb(false)
    }

    /**
     * Passes the state to the base class first, then adjusts the views. States 1 and 6 show the
     * loading spinner late and disable seeking. State -1 shows the error view. States 2 and 7 hide
     * the loading spinner. States 3, 4 and 8 hide the cover and enable seeking. State 5 resets for
     * completion.
     */
    override fun setPlayState(playState: Int) {
        super.setPlayState(playState)
        when (playState) {
            3 -> {
                setProgress()
                seekBarExt?.isEnabled = true
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
            }
            2 -> {
                hideLoading()
                seekBarExt?.isEnabled = true
            }
            7 -> {
                hideLoading()
                seekBarExt?.isEnabled = true
                hideErrorView()
            }
            4 -> {
                seekBarExt?.isEnabled = true
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
                findViewById<FCImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
            }
            1 -> {
                postShowLoading()
                seekBarExt?.isEnabled = false
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                hideErrorView()
            }
            6 -> {
                postShowLoading()
                seekBarExt?.isEnabled = false
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
            }
            -1 -> {
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                hideLoading()
                seekBarExt?.isEnabled = false
                showErrorView()
            }
            0 -> {
                seekBarExt?.isEnabled = false
            }
            8 -> {
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                seekBarExt?.isEnabled = true
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
            }
            5 -> {
                resetVideoViewWhenComplete()
            }

            else -> {
            }
        }
    }

    /**
     * Restores the cover and play icon and hides every control. It reports the play time, then
     * zeroes the shared position and releases audio focus.
     */
    private fun resetVideoViewWhenComplete() {
        findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
        progressBar?.visibility = View.GONE
        seekBarExt?.visibility = View.GONE
        seekBarTimeLeftTv?.visibility = View.GONE
        seekBarTimeRightTv?.visibility = View.GONE
        if (skuId != null) {
            FortuneCatUbcUtils.mInstance.goodsDetailVideoPlayTimeUbcEvent(
                skuId!!,
                "goodsdetailvideo",
                FullScreenVideoPlayerManger.currentPosition.toString(),
                FullScreenVideoPlayerManger.currentPosition.toString()
            )
        }
        // Zeroing the position makes the next play tap count as a new play and can trigger the
        // mobile-network toast again.
        FullScreenVideoPlayerManger.currentPosition = 0L
        videoMuteTop?.visibility = View.GONE
        videoMuteBottom?.visibility = View.GONE
        FullScreenVideoPlayerManger.fullScreenVideoPlayer?.abandonAudioFocus()
    }

    // Small gaps are animated over one second; larger jumps are applied directly.
    private fun setProgressAnimate(pb: ProgressBar?, progressTo: Int) {
        if (pb == null) {
            return
        }
        // Converts a 0–100 percentage to the 0–1000 scale used by the bar; for example, 50 becomes
        // 500.
        val progress = progressTo * 10
        progressAnimation?.end()
        progressAnimation?.cancel()
        progressAnimation?.removeAllListeners()
        progressAnimation?.removeAllUpdateListeners()
        val duration = mediaPlayer.duration
        // Works out how many bar units one second of video covers. For example, a 100 s video
        // gives 1000 / 100 = 10, so any gap above 15 jumps and a gap of 10 animates.
        val durationAnimationTime = (1000.toFloat() / (duration / 1000f)).toDouble()
        if (abs(progress - pb.progress) > durationAnimationTime * 1.5) {
            pb?.progress = progress
        } else {
            // When playback is paused, small gaps are neither animated nor applied.
            if (!mediaPlayer.isPlaying) return
            progressAnimation = ValueAnimator.ofInt(pb.progress, progress).apply {
                setDuration(1000)
                interpolator = LinearInterpolator()

                // Animation frames are applied only while the player is playing, so a pause during
                // the second freezes the bar.
                addUpdateListener { animation ->
                    if (mediaPlayer.isPlaying()) {
                        (animation.animatedValue as? Int)?.let {
                            pb?.progress = it
                        }
                    }
                }
            }
            progressAnimation?.start()
        }
    }

    private val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (seekBar == null) return
            if (fromUser) { //如果是用户操作进度条
                // While the user drags, the left label shows the target time. For example,
                // duration 60000 ms at progress 25 of max 100 gives 15000.
                val newPosition = (mediaPlayer.duration * seekBar.progress) / seekBar.max
                seekBarTimeLeftTv?.text = stringForTime(newPosition)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            isDragging = true
            showSeekBar()
            hideProgressBar()
        }

        // On release, the player seeks to the chosen position and starts. The seek bar gives way
        // to the thin bar, and the inactivity clock restarts.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (seekBar == null) return
            isDragging = false
            isTracking = true
            val newPosition = (mediaPlayer.duration * seekBar.progress) / seekBar.max
            mediaPlayer.seekTo(newPosition)
            mediaPlayer.start()
            hideSeekBar()
            showProgressBar()
            lastTime = System.currentTimeMillis()
        }
    }

    /**
     * Waits 800 ms and shows the spinner only if the state is still 1 or 6, so short loads never
     * flash it.
     */
    private fun postShowLoading() {
        postDelayed(object : Runnable {
            override fun run() {
                if (currentPlayState == 1 || currentPlayState == 6
                ) {
                    showLoading()
                }
            }
        }, 800)
    }

    private fun showLoading() {
        findViewById<VideoLoadingView>(R.id.video_loading_view)?.visibility = VISIBLE
    }

    /**
     * While not dragging, the bar is shown and loading is hidden; if the bar is already visible,
     * the method returns without hiding loading. While dragging, the bar is hidden instead.
     */
    private fun showProgressBar() {
        if (!isDragging) {
            if (progressBar?.visibility == VISIBLE) {
                return
            }
            progressBar?.visibility = VISIBLE
            hideLoading()
        } else {
            progressBar?.visibility = GONE
            progressBar?.clearAnimation()
        }
    }

    private fun hideProgressBar() {
        if (progressBar?.visibility == VISIBLE) {
            progressBar?.visibility = GONE
        }
    }

    private fun showSeekBar() {
        seekBarExt?.alpha = 1.0f
        seekBarExt?.visibility = VISIBLE
    }

    private fun hideSeekBar() {
        seekBarExt?.alpha = 0f
        seekBarExt?.visibility = GONE
    }

    /**
     * Sets up the play icon handler, puts the controls into browse state, lets taps on the
     * controller toggle state, and loads the shared mute flag from the system volume.
     */
    override fun initView() {
        super.initView()
        findViewById<FCImageView>(R.id.iv_play)?.setOnClickListener {
            // doPauseResume flips playback, and the shared mute flag is then applied again to the
            // player.
            doPauseResume()
            FullScreenVideoPlayerManger.fullScreenVideoPlayer?.run {
                setMute(FullScreenVideoPlayerManger.isMute)
            }
            if (mediaPlayer.isPlaying) {
                setVideoBrowseState()
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
            }
            // State 4 keeps the play image and, after 3000 ms, returns to browse if the controls
            // are still in operating state.
            if (currentPlayState == 4) {
                findViewById<FCImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
                findViewById<FCImageView>(R.id.iv_play)?.postDelayed(
                    object : Runnable {
                        override fun run() {
                            if (currentVideoState == VideoState.OPERATING_STATE) {
                                changeVideoPlayState()
                            }
                        }
                    }, 3000
                )
            }
            // A zero shared position marks a fresh start. It triggers the mobile-network toast
            // when on mobile data, and a play-count event when skuId is set.
            if (FullScreenVideoPlayerManger.currentPosition == 0L && NetWorkUtils.isMobileNetworkConnected(context)) {
                UniversalToast.makeText(context, R.string.toast_mobile_network).show()
            }
            if (FullScreenVideoPlayerManger.currentPosition == 0L) {
                if (skuId != null) {
                    FortuneCatUbcUtils.mInstance
                        .goodsDetailVideoPlayCountUbcEvent(skuId!!, "goodsdetailvideo")
                }
            }
            progressBar?.visibility = VISIBLE
        }
        currentVideoState = VideoState.BROWSE_STATE
        progressBar?.setShowThumb(false)
        hideSeekBar()
        this.setOnClickListener {
            changeVideoPlayState()
        }
        // Replaces the manager's default of muted with the system's current mute state.
        FullScreenVideoPlayerManger.isMute = getSystemVolumeIsMute()
        if (!FullScreenVideoPlayerManger.isMute) {
            videoMuteBottom?.imageResource = R.drawable.ic_video_mute_off
        }
    }

    /**
     * Only the unmuted case changes the icon; when muted, the layout's own image is left in place.
     */
    private fun setCurrentMuteState(imageView: FCImageView?) {
        if (!FullScreenVideoPlayerManger.isMute
        ) {
            imageView?.imageResource = R.drawable.ic_video_mute_off
        }
    }

    /**
     * Stores the entity and URL for retries and loads the cover only into a live, non-finishing
     * Activity. A null entity is ignored.
     */
    fun setVideoCardEntity(videoEntity: VideoEntity?) {
        videoEntity ?: return
        videoUrl = videoEntity.url
        this.videoEntity = videoEntity
        val videoCoverUrl = videoEntity.cover?.imageUrl
        if (context is Activity && !(context as Activity).isFinishing) {
            NetImgUtils.mInstance
                .displayImage(
                    videoCoverUrl,
                    this.findViewById<NetImgView>(R.id.iv_video_cover),
                    COMMON_IMAGE_PLACEHOLDER_DRAWABLE
                )
        }
        // If the player is already running, the cover is hidden and the bar and top mute button
        // are shown. Otherwise only the play icon is shown. Any exception from the player check is
        // swallowed.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying) {
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                progressBar?.visibility = VISIBLE
                videoMuteTop?.visibility = VISIBLE
            } else {
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
                progressBar?.visibility = GONE
                videoMuteTop?.visibility = GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Flips the shared mute flag and the player's mute. Unmuting re-enables and requests audio
     * focus, while muting disables and abandons it.
     */
    private fun onMuteButtonClick(imageView: FCImageView?) {
        val isMute = FullScreenVideoPlayerManger.isMute
        FullScreenVideoPlayerManger.fullScreenVideoPlayer?.setMute(!isMute)
        if (isMute) {
            FullScreenVideoPlayerManger.fullScreenVideoPlayer?.setDisableAudioFocus(false)
            FullScreenVideoPlayerManger.fullScreenVideoPlayer?.requestAudioFocus()
        } else {
            FullScreenVideoPlayerManger.fullScreenVideoPlayer?.setDisableAudioFocus(true)
            FullScreenVideoPlayerManger.fullScreenVideoPlayer?.abandonAudioFocus()
        }
        FullScreenVideoPlayerManger.isMute = !isMute

        // Only the tapped button's icon changes here; setVideoMuteBtState brings both buttons into
        // line on the next state toggle.
        imageView?.imageResource = if (isMute) R.drawable.ic_video_mute_off else R.drawable.ic_video_mute_on
    }

    private fun hideErrorView() {
        errorView?.visibility = View.GONE
    }

    private fun hideLoading() {
        findViewById<VideoLoadingView>(R.id.video_loading_view)?.visibility = View.GONE
    }

    private fun hidePlayIcon() {
        if (findViewById<FCImageView>(R.id.iv_play)?.visibility == View.VISIBLE) {
            findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
        }
    }

    private fun showErrorView() {
        initErrorView()
        errorView?.visibility = View.VISIBLE
    }

    /**
     * Inflates the error stub only once. Its retry button hides the error and replays when the
     * network is connected, and shows a toast otherwise.
     */
    private fun initErrorView() {
        if (errorView == null) {
            errorView = findViewById<ViewStub>(R.id.error_stub)?.inflate()
            errorView?.findViewById<View>(R.id.videoViewRetryLl)?.setOnClickListener {
                if (NetWorkUtils.isNetworkConnected(context)
                ) {
                    hideErrorView()
                    retryPlay()
                } else {
                    UniversalToast.makeText(context, "你好像断网了").showToast()
                }
            }
        }
    }

    /**
     * Sets the stored URL on the shared player again, reapplies the fixed options, restarts
     * playback and reapplies the shared mute flag.
     */
    private fun retryPlay() {
        FullScreenVideoPlayerManger.fullScreenVideoPlayer?.setUrl(videoUrl)
        updateVideoPlayerOptions()
        doPauseResume()
        FullScreenVideoPlayerManger.fullScreenVideoPlayer?.setMute(FullScreenVideoPlayerManger.isMute)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_video_view_full_screen_controller
    }

    private fun updateVideoPlayerOptions() {
        FullScreenVideoPlayerManger.fullScreenVideoPlayer?.setBackgroundColor(Color.BLACK)
        FullScreenVideoPlayerManger.fullScreenVideoPlayer?.setLooping(false)
        FullScreenVideoPlayerManger.fullScreenVideoPlayer?.setAutoRotate(false)
    }

    fun doResume() {
        mediaPlayer.start()
    }

    /**
     * Stops the progress animation and pauses the player only if it is playing, preparing or
     * buffering.
     */
    fun doPause() {
        progressAnimation?.end()
        progressAnimation?.cancel()
        progressAnimation?.removeAllListeners()
        progressAnimation?.removeAllUpdateListeners()
        if (mediaPlayer.isPlaying || isPreparing() || isBuffing()) {
            mediaPlayer.pause()
        }
    }

    /**
     * Clears both progress values and shows the cover and thin bar.
     */
    fun reset() {
        progressBar?.progress = 0
        progressBar?.secondaryProgress = 0
        progressBar?.visibility = VISIBLE
        findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = VISIBLE
    }
}
