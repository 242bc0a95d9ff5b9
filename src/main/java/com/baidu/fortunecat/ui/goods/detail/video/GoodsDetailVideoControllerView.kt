/*
 * A tap-driven control overlay for the goods-detail video that turns the numeric play states from
 * BaseVideoController into visibility changes of the cover, play button, loading view, error view,
 * seek bar, thin progress bar and mute button. Playback commands go to mediaPlayer, while the
 * player instance, the mute flag and the last known position are shared through
 * GoodsDetailVideoPlayerManger, so the play button, progress updates and completion handling all
 * read and write the same currentPosition. EventBus registration, tied to attach and detach, lets
 * outside code pause or resume through GoodsDetailVideoStateEvent. Seek-bar drags are turned into
 * seekTo calls, and periodic setProgress calls feed the animated progress bar.
 */
package com.baidu.fortunecat.ui.goods.detail.video

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.ImageView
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
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoLoadingView
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt
import com.baidu.searchbox.common.util.NetWorkUtils

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The shown code builds nothing here; views are found by id after the layout from getLayoutId is
 * inflated, so every field below is nullable and each is reached with safe calls.
 */
class GoodsDetailVideoControllerView(ctx: Context) : BaseVideoController(null, ctx) {
    var seekBarExt: SeekBarExt? = null
    private var progressBar: ProgressBar? = null
    private var errorView: View? = null
    private var seekBarTimeTv: TextView? = null
    private var muteButton: ImageView? = null
    private var progressAnimation: ValueAnimator? = null

    private var videoUrl: String? = null
    /**
     * Set to true by the play button and by a pause event; a resume event restarts playback only
     * while it is true, then clears it.
     */
    public var isManualPauseState = false
    public var skuId: String? = null
    private var videoEntity: VideoEntity? = null


    /**
     * Invoked only when the controller body is tapped while mediaPlayer is playing; a tap while
     * not playing starts playback instead.
     */
    var goodsDetailVideoControllerClickCallBack: (() -> Unit?)? = null
    var onPlayErrorCallback: ((card: CardEntity) ->Unit?)? = null

    /**
     * true selects the mute-on icon and false the mute-off icon; only the icon changes, not the
     * player.
     */
    fun updateVideoMuteState(targetState: Boolean){
        muteButton?.imageResource = if (targetState) R.drawable.ic_video_mute_on_black else R.drawable.ic_video_mute_off_black
    }

    override fun getLayoutId(): Int {
        return R.layout.goods_detail_video_view_controller
    }

    override fun initView() {
        super.initView()


        // Play button: shows the controls, toggles playback, then reapplies the shared mute flag
        // to the player. A shared position of 0 marks a fresh start, which shows the
        // mobile-network toast when on mobile data and logs one play-count event.
        findViewById<FCImageView>(R.id.iv_play)?.setOnClickListener {
            setVideoStateWhenStart()
            doPauseResume()
            var manger = GoodsDetailVideoPlayerManger
            manger.goodsDetailVideoPlayer?.setMute(manger.isMute)
            if (manger.currentPosition == 0L && NetWorkUtils.isMobileNetworkConnected(context)) {
                UniversalToast.makeText(context, R.string.toast_mobile_network).show()
            }
            if (manger.currentPosition == 0L) {
                FortuneCatUbcUtils.mInstance.goodsDetailVideoPlayCountUbcEvent(skuId, "goodsmainvideo")
            }
            isManualPauseState = true
        }
        seekBarExt = findViewById<SeekBarExt>(R.id.video_seekBar)
        progressBar = findViewById<ProgressBar>(R.id.video_progress_bar)
        seekBarExt?.setOnSeekBarChangeListener(onSeekBarChangeListener)
        // Tapping anywhere on the controller either hands off to the click callback or starts a
        // stopped player and reveals the controls.
        setOnClickListener {
            if(mediaPlayer.isPlaying){
                goodsDetailVideoControllerClickCallBack?.invoke()
            }else{
                mediaPlayer.start()
                setVideoStateWhenStart()
            }

        }
        muteButton = this.findViewById<ImageView>(R.id.goods_detail_video_mute)
        muteButton?.setOnClickListener {
            onMuteButtonClick()
        }
        // Only the unmuted icon is set here; when the system volume is muted, the icon comes from
        // the layout.
        if(!getSystemVolumeIsMute()){
            muteButton?.imageResource = R.drawable.ic_video_mute_off_black
        }

    }

    // 注册message
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration and the unregister in onDetachedFromWindow must stay paired, or events
        // reach a detached view or registration fails on a second attach.
        EventBus.getDefault().register(this);
    }

    // 注销message
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this);
    }

    // 消息监听到需要处理的场景
    @Subscribe(threadMode = ThreadMode.MAIN) // ThreadMode: 执行的线程, 在主线程中执行
    fun onGoodsDetailStateEventEvent(goodsDetailStateEvent: GoodsDetailVideoStateEvent) {
        // A pause event acts only if playing; a resume event acts only if this controller recorded
        // the pause, so videos the user left stopped are not restarted.
        if(goodsDetailStateEvent.isPause){
            if(mediaPlayer.isPlaying){
                mediaPlayer.pause()
                isManualPauseState = true
            }
        }else{
            if(!mediaPlayer.isPlaying && isManualPauseState){
                doResume()
                isManualPauseState = false
            }

        }
    }

    private fun showLoading() {
        val loadingView = findViewById<VideoLoadingView>(R.id.video_loading_view)
        loadingView?.visibility = View.VISIBLE
        hideErrorView()
    }

    /**
     * Reveals the seek bar, progress bar and mute button; reset and completion hide them again.
     */
    private fun setVideoStateWhenStart() {
        seekBarExt?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        muteButton?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        val loadingView = findViewById<VideoLoadingView>(R.id.video_loading_view)
        loadingView?.visibility = View.GONE
    }

    /**
     * The progress animation is stopped and stripped of listeners first so the bar stops moving.
     * The player is paused not only while playing but also while isPreparing or isBuffing report
     * true; the cover is hidden and the play icon shown.
     */
    public fun doPause() {
        progressAnimation?.end()
        progressAnimation?.cancel()
        progressAnimation?.removeAllListeners()
        progressAnimation?.removeAllUpdateListeners()

        if (mediaPlayer.isPlaying
            || isPreparing()
            || isBuffing()
        ) {
            mediaPlayer.pause()
        }
        findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
        findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
    }

    public fun doResume() {
        mediaPlayer.start()
    }

    /**
     * Puts the view back to its initial look: empty, hidden progress bars and seek bar, cover and
     * play icon visible, mute button hidden.
     */
    public fun reset(){
        progressBar?.progress = 0
        progressBar?.secondaryProgress = 0
        progressBar?.visibility = View.GONE
        seekBarExt?.visibility = View.GONE
        findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
        muteButton?.visibility = View.GONE
    }

    /**
     * A null entity returns early and keeps the previous url and entity. The cover loads only when
     * the context is an Activity that is not finishing; any other context makes the elvis yield
     * true, so no image is requested.
     */
    public fun setVideoCardEntity(vc: VideoEntity?) {
        if (vc == null) {
            return
        }
        videoUrl = vc?.url
        videoEntity = vc
        val cover: String? = vc.cover?.imageUrl
        if(!((context as? Activity)?.isFinishing ?: true)) {
            NetImgUtils.mInstance.displayImage(
                cover,
                findViewById<NetImgView>(R.id.iv_video_cover),
                COMMON_IMAGE_PLACEHOLDER_DRAWABLE
            )
        }
    }

    private fun postShowLoading() {
        // Loading is shown only if the state is still 1 or 6 after 800 ms, so fast prepares and
        // short buffering never flash the loading view.
        postDelayed(object : Runnable {
            override fun run() {
                if (currentPlayState == 1 || currentPlayState == 6) {
                    showLoading()
                }
            }
        }, 800)

        // Any error view is hidden at once, while the loading view waits for the delayed check
        // above.
        hideErrorView()
    }

    /**
     * Restores the cover and play icon and hides the bars and mute button. The play-time event
     * must be sent before currentPosition is zeroed, or it would report 0. Zeroing makes the next
     * play-button press count as a fresh play. Audio focus is then released.
     */
    private fun resetVideoViewWhenComplete() {
        findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        seekBarExt?.visibility = View.GONE


        FortuneCatUbcUtils.mInstance.goodsDetailVideoPlayTimeUbcEvent(
            skuId,
            "goodsmainvideo",
            GoodsDetailVideoPlayerManger.currentPosition.toString(),
            GoodsDetailVideoPlayerManger.currentPosition.toString()
        )
        GoodsDetailVideoPlayerManger.currentPosition = 0

        muteButton?.visibility = View.GONE

        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.abandonAudioFocus()
    }

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; showProgressBar hides the thin
     * bar instead of showing it while this is set.
     */
    private var isDragging = false
    private var isTracking = false
    private val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            seekBar ?: return
            if (fromUser) {
                val duration = mediaPlayer.duration
                // Maps the thumb to a time: e.g. duration 60000 ms, progress 25, max 100 gives
                // 15000 ms.
                val newPosition = (duration * seekBar.progress) / seekBar.max
                seekBarTimeTv?.text = stringForTime(newPosition)
                // 处理进度条文本位置
                val tvWidth = seekBarTimeTv?.width ?: dp2px(40)
                val max = abs(seekBar.max).toFloat()
                // progressBar左边和右边都存在12dp的空白
                val wd = (seekBar.width.toFloat() - dp2px(12) * 2) / max
                // Centers the label on the thumb: left 0, label 120px, progress 50 gives 0 - 60 +
                // 36 + 464 = 440. It is then clamped to 0 to width minus label width so it stays
                // inside the bar.
                var tx = (seekBar.left - tvWidth / 2 + dp2px(12) + wd * progress).toFloat()
                if (tx < 0f) {
                    tx = 0f
                } else if (tx > seekBar.width - tvWidth) {
                    tx = (seekBar.width - tvWidth).toFloat()
                }
                seekBarTimeTv?.x = tx
                seekBarTimeTv?.visibility = View.VISIBLE
                //update progress value when touch on seekbar
                progressBar?.progress = (newPosition / duration.toFloat() * 1000).toInt()
            }
        }

        // While dragging, the full seek bar is shown and the thin progress bar is hidden.
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            isDragging = true
            showSeekBar()
            hideProgressBar()
        }

        // Seeking always starts playback afterward, even if the video was paused before the drag.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar ?: return
            isDragging = false
            isTracking = true
            val duration = mediaPlayer.duration
            val newPosition = (duration * seekBar.progress) / seekBar.max.toLong()
            mediaPlayer.seekTo(newPosition)

            mediaPlayer.start()
            hideSeekBar()
            showProgressBar()
            seekBarTimeTv?.visibility = View.GONE
        }
    }

    /**
     * Uses alpha, not visibility, so the seek bar stays VISIBLE; setProgress therefore does not
     * treat it as hidden.
     */
    private fun hideSeekBar() {
        seekBarExt?.alpha = 0f
    }

    private fun showSeekBar() {
        seekBarExt?.alpha = 1f
    }

    private fun showErrorView() {
        initErrorView()
        errorView?.visibility = View.VISIBLE
    }

    private fun hideErrorView() {
        errorView?.visibility = View.GONE
    }

    /**
     * The stub is inflated only on first use; afterwards errorView is non-null, so the retry
     * listener is attached once. Retry runs only when a network is connected, otherwise a toast is
     * shown.
     */
    private fun initErrorView() {
        if (errorView == null) {
            errorView = findViewById<ViewStub>(R.id.error_stub)?.inflate()
            errorView?.findViewById<View>(R.id.layout_retry)?.setOnClickListener {
                if (NetWorkUtils.isNetworkConnected(context)) {
                    errorView?.visibility = View.GONE
                    retryPlay()
                } else {
                    UniversalToast.makeText(context, "你好像断网了").showToast()
                }
            }
        }
    }

    /**
     * Sets the stored url again and reapplies the player options before toggling playback, then
     * restores the shared mute flag.
     */
    private fun retryPlay() {
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setUrl(videoUrl)
        updateVideoPlayerOptions()
        doPauseResume()
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setMute(GoodsDetailVideoPlayerManger.isMute)
    }



    /**
     * During a drag the bar is hidden and its animation cleared. Otherwise the early return means
     * hideLoading runs only when the bar goes from hidden to visible.
     */
    private fun showProgressBar() {
        if (!isDragging) {
            if (progressBar?.visibility == View.VISIBLE) {
                return
            }
            progressBar?.visibility = View.VISIBLE
            hideLoading()
        } else {
            progressBar?.visibility = View.GONE
            progressBar?.clearAnimation()
        }
    }

    private fun hideProgressBar() {
        if (progressBar?.visibility == View.VISIBLE) {
            progressBar?.visibility = View.GONE
        }
    }

    /**
     * super runs first, then the views are adjusted per state. The seek bar is disabled in states
     * 0, 1, 6 and -1. States 1 and 6 schedule the delayed loading check, state 3 refreshes
     * progress, -1 shows the error view, and 5 runs the completion reset. Other values change
     * nothing here.
     */
    override fun setPlayState(playState: Int) {
        super.setPlayState(playState)
        when (playState) {
            0 -> {
                seekBarExt?.isEnabled = false

            }
            1 -> {
                postShowLoading()
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                hideErrorView()
                seekBarExt?.isEnabled = false
            }
            2 -> {
                hideLoading()
                seekBarExt?.isEnabled = true
            }

            3 -> {
                setProgress()
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                seekBarExt?.isEnabled = true
            }
            4 -> {
                seekBarExt?.isEnabled = true
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
                findViewById<FCImageView>(R.id.iv_play)?.setImageResource(R.mipmap.btn_goods_video_play)
            }

            6 -> {
                postShowLoading()
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                seekBarExt?.isEnabled = false
            }
            7 -> {
                seekBarExt?.isEnabled = true
                hideLoading()
                hideErrorView()
            }
            8 -> {
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                seekBarExt?.isEnabled = true
            }
            -1 -> {
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                hideLoading()
                showErrorView()
                seekBarExt?.isEnabled = false
            }
            5 -> {
                resetVideoViewWhenComplete()
            }
        }
    }

    /**
     * progressTo is in hundredths and the bar in thousandths, hence the *10. Any running animation
     * is stopped before a new target is chosen.
     */
    private fun setProgressAnimate(pb: ProgressBar?, progressTo: Int) {
        pb ?: return
        val newCurrentProgress: Int = progressTo * 10
        progressAnimation?.end()
        progressAnimation?.cancel()
        progressAnimation?.removeAllListeners()
        progressAnimation?.removeAllUpdateListeners()

        // 视频的时长
        val videoToal = (mediaPlayer.getDuration() / 1000f)
        // Bar units per second of video: a 200 s video gives 5 per second, so the threshold is
        // 7.5. A jump from 400 to 410 snaps, while 400 to 405 animates.
        val duration: Float = 1000f / videoToal
        val threshold = duration * 1.5

        // 对于幅度过大的，直接跳变，不需要再做Animation
        if (abs(newCurrentProgress - pb.progress) > threshold) {
            pb.progress = newCurrentProgress
        } else {
            // Small changes while not playing are dropped, leaving the bar where it is.
            if (!mediaPlayer.isPlaying) {
                return
            }
            progressAnimation =
                ValueAnimator.ofInt(pb.progress, newCurrentProgress).apply {
                    // Animates linearly over 1000 ms; the update listener applies values only
                    // while playing, so a pause freezes the bar mid-way.
                    this.duration = 1_00 * 10L
                    interpolator = LinearInterpolator()
                    addUpdateListener { animation ->
                        if (mediaPlayer.isPlaying) {
                            val animatedValue = animation.getAnimatedValue()
                            if (animatedValue is Int) {
                                pb.setProgress(animatedValue)
                            }
                        }
                    }
                    start()
                }
        }
    }

    /**
     * Reads position and duration, updates both bars and the buffer, and stores position in the
     * shared manager, which the play button and completion reporting rely on.
     */
    override fun setProgress(): Int {
        val position = mediaPlayer.currentPosition
        val duration = mediaPlayer.duration
        // If neither bar is visible, the thin bar is shown so progress stays visible.
        if (progressBar?.visibility != View.VISIBLE && seekBarExt?.visibility != View.VISIBLE) {
            progressBar?.visibility = View.VISIBLE
        }
        var posApprox = 0
        if (position.toDouble() * 1.0 / duration * 100 == 0.0) {
            progressBar?.progress = 0
        }
        if (duration > 0) {
            // Percent of the position one second ahead: position 9000 ms, duration 60000 ms gives
            // 100 * 10000 / 60000 = 16.
            posApprox = (100 * (1000 + position).toDouble() * 1.0 / duration).toInt()
            setProgressAnimate(progressBar, posApprox)
            seekBarExt?.progress = posApprox
        } else {
            // With no known duration, no progress is computed and the bar is disabled.
            progressBar?.isEnabled = false
        }
        // Buffer percent maps to thousandths (e.g. 40 gives 400). At 95 or above it is set to the
        // full 1000.
        val percent: Int = mediaPlayer.getBufferPercentage()
        if (percent >= 95) {
            //解决缓冲进度不能100%问题
            progressBar?.secondaryProgress = 1000
        } else {
            progressBar?.secondaryProgress = percent * 10
        }

        GoodsDetailVideoPlayerManger.currentPosition = position
        return position.toInt()
    }

    /**
     * Toggles the shared mute flag. Unmuting re-enables and requests audio focus, while muting
     * disables and abandons it. The flag and icon are updated after the player calls.
     */
    private fun onMuteButtonClick() {
        val targetState = !GoodsDetailVideoPlayerManger.isMute
         GoodsDetailVideoPlayerManger
            .goodsDetailVideoPlayer?.setMute(targetState)
        // 非静音状态下，获取音频焦点
        if(!targetState){
            GoodsDetailVideoPlayerManger
                .goodsDetailVideoPlayer?.setDisableAudioFocus(false)
            GoodsDetailVideoPlayerManger
                .goodsDetailVideoPlayer?.requestAudioFocus()
        }else{
            //静音状态下，释放音频焦点
            GoodsDetailVideoPlayerManger
                .goodsDetailVideoPlayer?.setDisableAudioFocus(true)
            GoodsDetailVideoPlayerManger
                .goodsDetailVideoPlayer?.abandonAudioFocus()
        }

        GoodsDetailVideoPlayerManger.isMute = targetState
        updateVideoMuteState(targetState)
    }
    /**
     * Applied before a retry: black background, no looping and no auto-rotate on the shared
     * player.
     */
    private fun updateVideoPlayerOptions(){
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setBackgroundColor(Color.BLACK)
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setLooping(false)
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setAutoRotate(false)
    }
}
