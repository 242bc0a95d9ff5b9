/*
 * Hosts a shared FortuneCatVideoView over a card's cover image. Setting cardEntity loads the
 * cover, and setVideoPlayerAndPlay takes the given player from any previous parent, points it at
 * the card's play URL, adds it to video_player_wrapper and starts it. From then on the inner
 * controller's setPlayState drives the UI: it toggles the lazily inflated loading and error views,
 * records the position for resume and fills the countdown. The mute choice lives in
 * VideoPlayerManager.isMuteInList, which is shared across cards and reapplied to the player and
 * the button icon on every start or toggle. pause, stop and isPlaying act only while the player
 * sits in this view's wrapper.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.IVideoCardInfo
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_VIDEO
import com.baidu.fortunecat.modelconst.CARD_TYPE_VIDEO_SHORT
import com.baidu.fortunecat.modelconst.CARD_TYPE_VIDEO_SMALL
import com.baidu.fortunecat.ui.detail.immersive.video.VideoPlayerManager
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.utils.extensions.removeFromParent
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView
import com.baidu.searchbox.common.util.NetWorkUtils

class FocusVideoPlayerView : FrameLayout {

    /**
     * Created once per view and attached to every player handed in, so state callbacks and clicks
     * always refer to this view's cardEntity.
     */
    private val mediaController = MediaController(context)

    /**
     * URL of the last video started here; setVideoPlayerAndPlay compares it with the new URL to
     * decide whether lastPlayedPosition still applies.
     */
    private var lastUrl: String? = null

    var videoView: FortuneCatVideoView?  = null
        private set
    var coverView: View? = null
        private set
    private var errorView: View? = null
    private var loadingView: View? = null
    private var muteButton: ImageView? = null
    /**
     * A new card reloads the cover into iv_cover and hides the countdown, which the controller
     * shows again only at play state 8 for the three video content types.
     */
    var cardEntity: CardEntity? = null
        set(value) {
            field = value
            val coverUrl = value?.cover?.imageUrl
            NetImgUtils.mInstance.displayImage(coverUrl, findViewById(R.id.iv_cover), DARK_IMAGE_PLACEHOLDER_DRAWABLE)
            tvCountdown?.visibility = View.GONE
        }

    /**
     * Null when the card is not an IVideoCardInfo, in which case the player is given a null URL.
     */
    private val videoUrl: String?
        get() {
            val iVideoCardInfo = cardEntity as? IVideoCardInfo
            return iVideoCardInfo?.videoCardPlayUrl
        }

    internal var tvCountdown: TextView? = null
    /**
     * Refreshed from the player's currentPosition on every state 3 callback and kept across card
     * changes, so it is used only when lastUrl matches.
     */
    internal var lastPlayedPosition: Long? = null
    /**
     * Sought to right after startPlay and again when state 2 arrives. It is reset to 0 on each
     * setVideoPlayerAndPlay.
     */
    internal var seekTime: Long = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        setupViews()
    }

    internal fun hideErrorView() {
        errorView?.visibility = GONE
    }

    internal fun hideLoading() {
        loadingView?.visibility = GONE
    }

    private fun initErrorView() {
        if (errorView == null) {
            // The errorView null check means the stub is inflated and the retry listener wired
            // only once; later calls reuse the inflated view.
            errorView = findViewById<ViewStub>(R.id.error_stub)?.inflate()
            errorView?.findViewById<View>(R.id.error_text)?.setOnClickListener {
                // Without a network the error view stays up and a toast is shown instead of
                // retrying.
                if (NetWorkUtils.isNetworkConnected(context)) {
                    errorView?.visibility = GONE
                    retryPlay()
                } else {
                    UniversalToast.makeText(context, "你好像断网了").showToast()
                }
            }
        }
    }

    private fun initLoadingView() {
        if (loadingView == null) {
            loadingView = findViewById<ViewStub>(R.id.loading_stub)?.inflate()
        }
    }

    private fun onMuteButtonClick() {
        // The new value comes from the shared flag, not the player. Unmuting re-enables and
        // requests audio focus, while muting disables and abandons it.
        val mute = !VideoPlayerManager.isMuteInList
        videoView?.run {
            setMute(mute)
            if (!mute) {
                disableAudioFocus = false
                requestAudioFocus()
            } else {
                disableAudioFocus = true
                abandonAudioFocus()
            }
        }
        VideoPlayerManager.isMuteInList = mute
        muteButton?.imageResource = if (mute) R.mipmap.ic_video_mute_on_dark else R.mipmap.ic_video_mute_off_dark
    }

    private fun resetView() {
        // If the player is still playing in this wrapper, nothing changes, so a visibility change
        // does not cover a running video.
        if (!isPlaying()) {
            findViewById<FrameLayout>(R.id.video_player_wrapper)?.visibility = GONE
            findViewById<NetImgView>(R.id.iv_cover)?.visibility = VISIBLE
            muteButton?.visibility = GONE
        }
    }

    /**
     * Reuses the current player and card URL. seekTime keeps its last value, so the state 2
     * callback seeks back to that start point.
     */
    private fun retryPlay() {
        videoView?.setUrl(videoUrl)
        updateVideoPlayerOptions()
        videoView?.startPlay()
        videoView?.setMute(VideoPlayerManager.isMuteInList)
    }

    private fun setupViews() {
        inflate(context, R.layout.view_focus_video_player, this)

        coverView = findViewById(R.id.iv_cover)
        muteButton = findViewById<FCImageView>(R.id.btn_mute)
        tvCountdown = findViewById(R.id.tv_countdown)

        muteButton?.setOnClickListener {
            onMuteButtonClick()
        }
    }

    internal fun showErrorView() {
        initErrorView()
        errorView?.visibility = VISIBLE
    }

    internal fun showLoading() {
        initLoadingView()
        loadingView?.visibility = VISIBLE

        // Showing the loading view always clears the error view, so the two never appear together.
        hideErrorView()
    }

    private fun updateVideoPlayerOptions() {
        videoView?.setBackgroundColor(Color.BLACK)
        videoView?.isLooping = true
        videoView?.isAutoRotate = false
        // Audio focus is disabled while muted, matching what onMuteButtonClick sets.
        videoView?.disableAudioFocus = VideoPlayerManager.isMuteInList
    }

    /**
     * Every visibility change also falls back to the cover, unless this view is playing.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        resetView()
    }

    /**
     * False when videoView is null or is parented outside this wrapper.
     */
    fun isPlaying(): Boolean = videoView?.parent == findViewById<FrameLayout>(R.id.video_player_wrapper) && videoView?.isPlaying() ?: false

    fun pause() {
        if (videoView?.parent == findViewById<FrameLayout>(R.id.video_player_wrapper)) {
            videoView?.pause()
        }
    }

    /**
     * Hides the built-in button; from then on the custom button receives the icon and visibility
     * updates.
     */
    fun replaceMuteButton(customMuteBtn: ImageView) {
        findViewById<FCImageView>(R.id.btn_mute)?.visibility = GONE
        muteButton = customMuteBtn
        customMuteBtn.setOnClickListener {
            onMuteButtonClick()
        }
    }

    fun setVideoPlayerAndPlay(videoView: FortuneCatVideoView?) {
        if (videoView == null) return
        this.videoView = videoView
        videoView.run {
            setVideoController(mediaController)
            // Detaches the player from its old wrapper and releases it before the new URL is set.
            removeFromParent()
            release()
            val videoUrl = this@FocusVideoPlayerView.videoUrl
            setUrl(videoUrl)
            setScreenScale(5)
            seekTime = 0L
            // Resume from the last position when the same video is played again
            if (lastUrl == videoUrl) {
                // For example, with the same URL and lastPlayedPosition 42000, seekTime becomes
                // 42000 and no play event is sent. With a different URL, seekTime stays 0 and the
                // "videoplay0" event fires below.
                lastPlayedPosition?.run {
                    seekTime = this
                }
            }
            if (seekTime == 0L) {
                FortuneCatUbcUtils.mInstance.ubcVideoPlay(
                        "attention", "videoplay0")
            }
            updateVideoPlayerOptions()
            this@FocusVideoPlayerView.findViewById<FrameLayout>(R.id.video_player_wrapper)?.addView(
                    this,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            this@FocusVideoPlayerView.findViewById<FrameLayout>(R.id.video_player_wrapper)?.visibility = VISIBLE
            startPlay()
            // Also repeated in state 2, because the seek here may come before the player is ready.
            seekTo(seekTime)
            setMute(VideoPlayerManager.isMuteInList)
            muteButton?.imageResource = if (VideoPlayerManager.isMuteInList) R.mipmap.ic_video_mute_on_dark else R.mipmap.ic_video_mute_off_dark
            muteButton?.visibility = VISIBLE
        }
        // Set after the block, so the comparison above saw the previous URL.
        lastUrl = videoUrl
    }

    fun stop() {
        if (videoView?.parent == findViewById<FrameLayout>(R.id.video_player_wrapper)) {
            // resetView only restores the cover once isPlaying reports false after the stop.
            videoView?.stopPlayback()
            resetView()
        }
    }

    /**
     * Uses an empty layout, so it adds no visible controls. It serves only as a click target that
     * opens the detail page and as the receiver of play state changes.
     */
    private inner class MediaController(context: Context) : BaseVideoController(null, context) {
        override fun getLayoutId(): Int {
            return R.layout.empty_layout
        }

        override fun initView() {
            super.initView()
            setOnClickListener {
                FortuneCatUbcUtils.mInstance.ubcEventClk("attention", "",
                        FortuneCatUbcUtils.mInstance.switchContentType(cardEntity))
                redirectDetailPage(context, cardEntity)
            }
        }

        /**
         * Only the numeric states listed are handled, and any other value does nothing here.
         * States 1 and 6 post a delayed loading check, 2 and 7 clear loading and error, and -1
         * shows the error view. At state 8 the cover is hidden 25 ms later. For example, with a
         * duration of 60000 and a position of 15000, the countdown shows stringForTime(45000).
         */
        override fun setPlayState(playState: Int) {
            super.setPlayState(playState)
            when (playState) {
                1 -> {
                    postShowLoading()
                }
                2 -> {
                    hideLoading()
                    hideErrorView()
                    videoView?.seekTo(seekTime)
                }
                3 -> {
                    lastPlayedPosition = videoView?.currentPosition
                    if (tvCountdown?.visibility == View.VISIBLE) {
                        dispatchMainLoopWork {
                            tvCountdown?.text = "${stringForTime(mediaPlayer.duration - mediaPlayer.currentPosition)}"
                        }
                    }
                }
                6 -> {
                    postShowLoading()
                }
                7 -> {
                    hideLoading()
                    hideErrorView()
                }
                -1 -> {
                    hideLoading()
                    showErrorView()
                }
                8 -> {
                    dispatchMainLoopWork({
                        coverView?.visibility = View.GONE
                        if (cardEntity?.contentType == CARD_TYPE_VIDEO_SHORT ||
                                cardEntity?.contentType == CARD_TYPE_VIDEO_SMALL ||
                                cardEntity?.contentType == CARD_TYPE_IDENTIFY_VIDEO) {
                            tvCountdown?.visibility = View.VISIBLE
                            tvCountdown?.text = stringForTime(mediaPlayer.duration - mediaPlayer.currentPosition)
                        }
                    }, 25)
                }
            }
        }

        /**
         * The loading view appears only if the state is still 1 after 300 ms, so a shorter spell
         * in that state shows nothing.
         */
        private fun postShowLoading() {
            postDelayed({
                if (currentPlayState == 1) {
                    showLoading()
                }
            }, 300)
        }
    }
}
