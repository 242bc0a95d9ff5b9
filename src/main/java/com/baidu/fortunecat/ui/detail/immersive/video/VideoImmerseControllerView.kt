/*
 * Drives the overlay of one immersive video page. It maps the player's position onto the item's
 * thin progress bar and lets the user drag a seek bar with a floating time label. It also reacts
 * to play states by toggling the play icon, cover, loading view and seek bar. The hosting item is
 * attached through currentVideoItemView, whose setter pulls the bar, seek bar and time label out
 * of that item, so it must be set before progress or seeking can show anything. setVideoCardEntity
 * supplies the card, and that card's play URL gates pause, resume and the mobile network prompt.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.FcLottieAnimationView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.saveHistory
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.IVideoCardInfo
import com.baidu.fortunecat.modelconst.CARD_VERIFY_SUCCESS
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.detail.immersive.VIDEO_PLACE_HOLDER_DRAWABLE
import com.baidu.fortunecat.ui.detail.immersive.ViewDoubleClickListener
import com.baidu.fortunecat.ui.identify.tts.FCIdentifyTtsManager
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController
import com.baidu.fortunecat.videoplayer.controller.NetWorkShowToastManager
import com.baidu.fortunecat.videoplayer.listener.NetworkChangeListener
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

/**
 * Passes null as the first argument to BaseVideoController and takes its layout from getLayoutId.
 */
class VideoImmerseControllerView(ctx: Context) : BaseVideoController(null, ctx) {

    private val isAutoPlay = true
    var getCurrentCardEntityCallback: (() -> CardEntity?)? = null
    /**
     * Switching items re-reads the bar, seek bar and time label from the new item and re-attaches
     * the shared seek listener. Setting null clears all three references, so later updates to them
     * do nothing.
     */
    var currentVideoItemView: VideoItemView? = null
        set(value) {
            field = value
            progressBar = field?.getProgressBar()
            seekBar = field?.getSeekBar()
            seekBar?.setOnSeekBarChangeListener(onSeekBarChangeListener)
            seekBarTimeTv = field?.findViewById<TextView>(R.id.tv_seek_bar_time)
        }
    var seekBar: SeekBarExt? = null
    /**
     * Invoked from the -1 branch of setPlayState with the current card.
     */
    var onPlayErrorCallback: ((cardEntity: CardEntity?) -> Unit)? = null


    private var videoEntity: CardEntity? = null
    private var progressBar: android.widget.ProgressBar? = null
    private var seekBarTimeTv: TextView? = null
    /**
     * isDragging is true between the start and stop of a touch drag.
     */
    private var isDragging = false
    /**
     * Raised on each user move; while true, setProgress skips its update until the drag ends.
     */
    private var hasUserSeeked = false
    private var isTracking = false
    /**
     * Only one progress animator is kept; each new update or pause ends and strips the previous
     * one first.
     */
    private var progressAnimation: ValueAnimator? = null

    private val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // Style to restore when the drag ends, captured at touch start; defaults to 1 if no item
        // is attached.
        var lastVideoItemStyle: Int = 1
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            seekBar ?: return
            if (fromUser) {
                val duration = mediaPlayer.duration
                // Maps the thumb to a time: with a duration of 60000 ms and progress 250 of max
                // 1000, newPosition is 15000 ms.
                var newPosition = (duration * seekBar.progress / seekBar.max).toLong()
                seekBarTimeTv?.text = stringForTime(newPosition)
                // Centres the label over the thumb. With left 0, width 324, a 12 dp padding of 36
                // px, max 1000, progress 500 and label width 40, the step is 0.252 and x is 0 − 20
                // + 36 + 126 = 142. x is then clamped to 0..width − label width so the label stays
                // over the bar.
                val textWidth = seekBarTimeTv?.width ?: dp2px(40)
                val start = seekBar.left
                val max = Math.abs(seekBar.max).toFloat()
                val seekBarPadding = dp2px(12)
                val everyProgressWidth = (seekBar.width - seekBarPadding * 2) / max
                var x = start - textWidth / 2 + seekBarPadding + everyProgressWidth * progress
                if (x < 0) {
                    x = 0F
                } else if (x > seekBar.width - textWidth) {
                    x = (seekBar.width - textWidth).toFloat()
                }
                seekBarTimeTv?.x = x
                seekBarTimeTv?.visibility = android.view.View.VISIBLE
                currentVideoItemView?.setViewStyle(2)
                // Mirrors the drag onto the thin bar on its 0–1000 scale, so 15000 of 60000 ms
                // gives 250.
                progressBar?.progress = (newPosition.toFloat() / duration * 1000).toInt()
                hasUserSeeked = true
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Makes the seek bar opaque and hides the thin bar for the drag. It also remembers the
            // item's style so the stop handler can restore it after style 2 is forced during
            // movement.
            isDragging = true
            showSeekBar()
            hideProgressBar()
            lastVideoItemStyle = currentVideoItemView?.currentViewStyle ?: 1
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar ?: return
            isDragging = false
            isTracking = true
            // Seeks to the thumb's time and starts playback even if it was paused. isDragging is
            // cleared first so showProgressBar takes its showing branch.
            val newPosition = mediaPlayer.duration * seekBar.progress / seekBar.max
            mediaPlayer.seekTo(newPosition.toLong())
            mediaPlayer.start()
            hideSeekBar()
            showProgressBar()
            seekBarTimeTv?.visibility = android.view.View.GONE
            currentVideoItemView?.setViewStyle(lastVideoItemStyle)
            // Cleared last so setProgress resumes driving the bar only after the seek has been
            // issued.
            hasUserSeeked = false
        }

    }

    fun showMobileNetwokTipsDialog() {
        // Does nothing for cards without a play URL. Otherwise, when the dialog callback reports
        // true, mobile playback is allowed and started.
        if (TextUtils.isEmpty((videoEntity as? IVideoCardInfo)?.videoCardPlayUrl)) {
            return
        }
        checkNetworkDialog(context) {
            if (it) {
                mediaPlayer.setAllowPlayOnMobileNetwork(true)
                mediaPlayer.start()
            }
        }
    }

    override fun initView() {
        super.initView()
        // The play icon toggles playback and the identify TTS together, keeping speech and video
        // in step.
        findViewById<FCImageView>(R.id.iv_play)?.setOnClickListener {
            doPauseResume()
            FCIdentifyTtsManager.ttsPauseResume()
        }
        setOnTouchListener(ViewDoubleClickListener(context, object : ViewDoubleClickListener.OnClickListener {
            override fun onSingleClick(touthX: Int, touchY: Int) {
                // A tap on style 1 only switches to style 2. From any other style, a tap calls
                // doPauseResume when not playing, or falls back to style 1 while playing.
                when (currentVideoItemView?.currentViewStyle) {
                    1 -> currentVideoItemView?.setViewStyle(2)
                    else -> {
                        if (mediaPlayer?.isPlaying != true) {
                            doPauseResume()
                        } else {
                            currentVideoItemView?.setViewStyle(1)
                        }
                    }
                }
            }

            override fun onDoubleClick() {
                // Double taps are handed to the item together with the current card.
                currentVideoItemView?.onVideoDoubleClick(videoEntity)
            }

        }))
        setNetWorkChangeListener(object : NetworkChangeListener {
            // Only switches to mobile data trigger the toast check; other network changes are
            // ignored here.
            override fun onNetworkChanged(isMobile: Boolean) {
                if (isMobile) {
                    NetWorkShowToastManager.checkNetWorkShowToast()
                }
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with unregister on detach so the bus stops delivering PlayStateEvent to a
        // detached view and stops holding it.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_video_detail_video_controller
    }

    fun setVideoCardEntity(entity: CardEntity?) {
        // A null entity leaves the previous card in place. A card that is not an IVideoCardInfo is
        // stored but gets no cover or history entry.
        entity ?: return
        videoEntity = entity
        val videoCardInfo = entity as? IVideoCardInfo ?: return
        val videoCardCover = videoCardInfo.videoCardCover
        // Missing cover sizes fall back to 0 before shouldCenterCrop picks between scale types 6
        // and 3.
        val width = videoCardCover?.width ?: 0
        val height = videoCardCover?.height ?: 0

        val image = videoCardCover?.imageUrl
        if (shouldCenterCrop(width, height)) {
            findViewById<NetImgView>(R.id.iv_video_cover)?.setActualImgScaleType(6)
        } else {
            findViewById<NetImgView>(R.id.iv_video_cover)?.setActualImgScaleType(3)
        }

        // The image loads only when the context is an Activity that is not finishing; any other
        // context makes this comparison false and skips loading.
        if ((context as? Activity)?.isFinishing == false) {
            NetImgUtils.mInstance.displayImage(image, findViewById<NetImgView>(R.id.iv_video_cover), VIDEO_PLACE_HOLDER_DRAWABLE)
        }
        //添加历史记录
        if (PassportManager.isLogin() && entity.verifyStatus == CARD_VERIFY_SUCCESS) {
            // History is saved only for logged-in users and cards whose verifyStatus equals
            // CARD_VERIFY_SUCCESS.
            FCHttpRequestUtility.saveHistory(entity)
        }
    }

    /**
     * Returns the item to its pre-play look: empty bar, stopped and hidden animation, cover shown.
     */
    fun reset() {
        progressBar?.progress = 0
        progressBar?.secondaryProgress = 0
        progressBar?.visibility = View.VISIBLE
        findViewById<FcLottieAnimationView>(R.id.iv_video_animation)?.cancelAnimation()
        findViewById<FcLottieAnimationView>(R.id.iv_video_animation)?.visibility = View.GONE
        findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.VISIBLE
    }

    override fun setPlayState(playState: Int) {
        super.setPlayState(playState)
        // The seek bar is enabled only in states 2, 3, 4, 7 and 8. States -1, 0, 1 and 6 disable
        // it, 5 leaves it as it was, and other values do nothing beyond super.
        when (playState) {
            -1 -> {
                hideLoading()
                seekBar?.isEnabled = false
                currentVideoItemView?.setIsPlaying(false)
                onPlayErrorCallback?.invoke(videoEntity)
            }
            0 -> {
                seekBar?.isEnabled = false
            }
            1 -> {
                // Loading appears only after a delay, while the play icon hides at once.
                postShowLoading()
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                seekBar?.isEnabled = false
                currentVideoItemView?.setIsPlaying(false)
            }
            2 -> {
                seekBar?.isEnabled = true
                hideLoading()
            }
            3 -> {
                // State 3 pushes a progress update immediately.
                setProgress()
                seekBar?.isEnabled = true
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                currentVideoItemView?.setIsPlaying(true)
            }
            4 -> {
                seekBar?.isEnabled = true
                currentVideoItemView?.setIsPlaying(false)
            }
            5 -> {
                currentVideoItemView?.onCompletion()
            }
            6 -> {
                postShowLoading()
                currentVideoItemView?.setIsPlaying(false)
                seekBar?.isEnabled = false
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
            }
            7 -> {
                seekBar?.isEnabled = true
                hideLoading()
            }
            8 -> {
                // Only state 8 hides the cover image; reset shows it again.
                findViewById<NetImgView>(R.id.iv_video_cover)?.visibility = View.GONE
                findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
                seekBar?.isEnabled = true
                currentVideoItemView?.setIsPlaying(true)
            }
        }
    }

    override fun setProgress(): Int {
        // During a drag the player must not overwrite the bar the user is moving, so nothing is
        // updated and 0 is returned instead of the position.
        if (hasUserSeeked) {
            return 0
        }
        val currentPosition = mediaPlayer.currentPosition
        val duration = mediaPlayer.duration
        currentVideoItemView?.updatePlayTime(currentPosition, duration)
        if (progressBar?.visibility != View.VISIBLE && seekBar?.visibility != View.VISIBLE) {
            progressBar?.visibility = View.VISIBLE
        }
        // Snaps the bar to 0 at position 0 so a fresh start does not animate down from an old
        // value. With a duration of 0 the ratio is NaN and this step is skipped.
        if (currentPosition * 1.0 / duration * 100 == 0.0) {
            progressBar?.progress = 0
        }
        if (duration > 0) {
            // progress is one second ahead so the animation ends on the next tick
            setProgressAnimate(progressBar, ((1000 + currentPosition) * 1.0 / duration * 100).toInt())
        } else {
            // A duration of 0 or less leaves the bar's value alone and only disables it.
            progressBar?.isEnabled = false
        }
        val bufferPercentage = mediaPlayer.bufferPercentage
        // Buffer percent is scaled to the 0–1000 secondary scale, so 42 becomes 420; 95 or more
        // counts as fully buffered at 1000.
        if (bufferPercentage >= 95) {
            progressBar?.secondaryProgress = 1000
        } else {
            progressBar?.secondaryProgress = bufferPercentage * 10
        }
        // Video sound is muted while TTS speaks over an identify card and unmuted otherwise,
        // rechecked on every progress update.
        if (videoEntity?.isIdentifyCard() == true && FCIdentifyTtsManager.isTtsSpeaking()) {
            mediaPlayer.setMute(true)
        } else {
            mediaPlayer.setMute(false)
        }
        return currentPosition.toInt()
    }

    private fun showProgressBar() {
        // When no drag is active, showing the bar also hides the loading view, but only if the bar
        // was not already visible.
        if (!isDragging) {
            if (progressBar?.visibility != View.VISIBLE) {
                progressBar?.visibility = View.VISIBLE
                hideLoading()
            }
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

    private fun setProgressAnimate(pb: android.widget.ProgressBar?, progressTo: Int) {
        pb ?: return
        // progressTo is a percentage; multiplied by 10 it matches the bar's 0–1000 scale. The
        // previous animator is ended and cleared before a new one starts.
        val animateTo = progressTo * 10
        progressAnimation?.end()
        progressAnimation?.cancel()
        progressAnimation?.removeAllListeners()
        progressAnimation?.removeAllUpdateListeners()
        // videoDuration is how many bar units one second covers: 60000 ms gives 1000 / 60 ≈ 16.7.
        // A gap over 25 units (1.5 s) therefore jumps instead of animating, which covers seeks and
        // first updates.
        val videoDuration = 1000f / (mediaPlayer.duration / 1000f)
        if (abs(animateTo - pb.progress) > 1.5 * videoDuration) {
            pb.progress = animateTo
        } else {
            // Small gaps animate only while playing; when paused, the bar stays where it is.
            if (!mediaPlayer.isPlaying) {
                return
            }
            val animation = ValueAnimator.ofInt(pb.progress, animateTo)
            // A linear one-second run covers the next second, matching the one-second lead in
            // setProgress. Frames are dropped if playback stops mid-run.
            animation.duration = 1000
            animation.interpolator = LinearInterpolator()
            animation.addUpdateListener { valueAnimator ->
                if (mediaPlayer.isPlaying) {
                    val newProgress = valueAnimator.animatedValue
                    if (newProgress is Int) {
                        pb.progress = newProgress
                    }
                }
            }
            animation.start()
            progressAnimation = animation
        }
    }

    fun doPause() {
        // Cards without a play URL are ignored. The progress animator is stopped so the bar
        // freezes, and pause is issued only while playing, preparing or buffering.
        if (TextUtils.isEmpty((videoEntity as? IVideoCardInfo)?.videoCardPlayUrl)) {
            return
        }
        progressAnimation?.end()
        progressAnimation?.cancel()
        progressAnimation?.removeAllListeners()
        progressAnimation?.removeAllUpdateListeners()
        if (mediaPlayer.isPlaying || isPreparing() || isBuffing()) {
            mediaPlayer.pause()
        }
    }

    fun doResume() {
        if (TextUtils.isEmpty((videoEntity as? IVideoCardInfo)?.videoCardPlayUrl)) {
            return
        }
        mediaPlayer.start()
    }

    private fun showSeekBar() {
        // The seek bar is shown and hidden through alpha, so it stays laid out and still receives
        // touches while invisible.
        seekBar?.alpha = 1f
    }

    private fun hideSeekBar() {
        seekBar?.alpha = 0f
    }

    private fun showLoading() {
        findViewById<VideoLoadingView>(R.id.loading_view)?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        findViewById<VideoLoadingView>(R.id.loading_view)?.visibility = View.GONE
    }

    private fun postShowLoading() {
        postDelayed({
            // Loading shows only if the state is still 1 or 6 after 800 ms, so a quick prepare or
            // buffer never flashes it.
            if (currentPlayState == 1 || currentPlayState == 6) {
                showLoading()
            }
        }, 800)
    }

    /**
     * Play icon visibility follows PlayStateEvent on the main thread: hidden while playing,
     * visible otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayStateEvent(event: PlayStateEvent) {
        if (event.isPlaying) {
            findViewById<FCImageView>(R.id.iv_play)?.visibility = View.GONE
        } else {
            findViewById<FCImageView>(R.id.iv_play)?.visibility = View.VISIBLE
        }
    }
}
