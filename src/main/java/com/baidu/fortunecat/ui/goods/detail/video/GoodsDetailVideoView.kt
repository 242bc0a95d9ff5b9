/*
 * Hosts a player view handed in from outside inside the inflated video_player_wrapper container
 * and remembers which URL that player should use. setVideoPlayerAndPlay detaches the player from
 * any parent, points it at the current URL, picks a scale mode, adds it to the wrapper and shows
 * the wrapper. pause, stop and isPlaying act only while the player's parent is that wrapper,
 * because the same player object can be moved elsewhere while this view still holds it. Set
 * videoEntity before handing the player in, since the URL is read at that moment.
 */
package com.baidu.fortunecat.ui.goods.detail.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.ui.detail.immersive.video.shouldCenterCrop
import com.baidu.fortunecat.utils.extensions.removeFromParent
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

class GoodsDetailVideoView : FrameLayout {

    /**
     * Set only through setVideoPlayerAndPlay; the reference stays after the player is re-parented
     * elsewhere, which is why every control method checks its parent first.
     */
    var videoView: FortuneCatVideoView? = null
        private set

    var videoEntity: VideoEntity? = null
        /**
         * 注意：当前是直接给videoView设置url的，并没有走复用player的请求流程
         */
        set(value) {
            field = value

            // A null entity clears the URL, so a later setUrl receives null.
            goodsVideoUrl = value?.url
        }

    private var goodsVideoUrl: String? = null

    private val videoUrl: String?
        get() {
            return goodsVideoUrl
        }

    val coverView: View? = null


    /**
     * Hides the wrapper unless the player is attached to it and playing; runs after every
     * setVisibility call and after stop.
     */
    private fun resetView() {
        if (!isPlaying) {
            val videoWrapper = findViewById<FrameLayout>(R.id.video_player_wrapper)

            videoWrapper?.visibility = View.GONE
        }
    }

    /**
     * 重试播放，直接播放当前指定url
     */
    private fun retryPlay() {
        videoView?.setUrl(videoUrl)

        updateVideoPlayerOptions()

        videoView?.startPlay()

        // The mute state is read from the shared manager after starting, so each retry follows the
        // global mute flag rather than a per-view one.
        videoView?.setMute(
            GoodsDetailVideoPlayerManger.isMute
        )
    }

    /**
     * seekTime is narrowed with toInt before seeking, so values outside the Int range wrap around.
     */
    fun setVideoPlayerAndPlay(videoView: FortuneCatVideoView?, seekTime: Long = 0) {
        if (videoView == null) return
        this.videoView = videoView

        // A View may have only one parent, so addView below would throw IllegalStateException if
        // the player were still attached elsewhere.
        videoView.removeFromParent()

        videoView.setUrl(videoUrl)

        // 5：居中裁剪，0：默认缩放
        videoView.setScreenScale(
            if (shouldCenterCrop(videoEntity?.videoWidth ?: 0f, videoEntity?.videoHeight ?: 0f)) {
                5
            } else {
                0
            }
        )
        updateVideoPlayerOptions()

        val paramsNew = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        paramsNew.gravity = Gravity.CENTER_VERTICAL
        val videoWrapper = findViewById<FrameLayout>(R.id.video_player_wrapper)
        videoWrapper?.addView(videoView, paramsNew)
        videoWrapper?.visibility = View.VISIBLE

        // The player is started and sought only when the shared manager's player reports playing;
        // otherwise it is attached and shown but left idle.
        if (GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.isPlaying == true) {
            videoView.start()
            videoView.skipPositionWhenPlay(seekTime.toInt())
        }
    }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        View.inflate(context, R.layout.goods_detail_video_view_layout, this)
    }

    private fun updateVideoPlayerOptions() {
        videoView?.setBackgroundColor(Color.BLACK)
        videoView?.setLooping(false)
        videoView?.setAutoRotate(false)
    }

    val isPlaying: Boolean
        get() {
            return videoView?.parent == findViewById<FrameLayout>(R.id.video_player_wrapper)
                    && videoView?.isPlaying == true
        }

    fun pause() {
        if (videoView?.parent == findViewById<FrameLayout>(R.id.video_player_wrapper)) {
            videoView?.pause()
        }
    }

    /**
     * Every visibility change, including to VISIBLE, reruns resetView, so the wrapper is hidden
     * whenever nothing is playing.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        this.resetView()
    }

    fun stop() {
        if (videoView?.parent == findViewById<FrameLayout>(R.id.video_player_wrapper)) {
            videoView?.stopPlayback()
            resetView()
        }
    }
}
