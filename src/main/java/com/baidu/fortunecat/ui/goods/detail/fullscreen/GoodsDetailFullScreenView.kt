/*
 * Hosts the shared video player inside video_player_wrapper. setVideoPlayerAndPlay detaches the
 * player from its old parent, picks a scale mode from the entity's size and adds it full size. It
 * starts playback only if the shared player was already playing. isPlaying, pause and stop act
 * only while the player is still a child of this wrapper, so calls made after it has moved
 * elsewhere do nothing. Every visibility change and every stop runs resetView. Set videoEntity
 * before setVideoPlayerAndPlay so the scale choice sees its dimensions.
 */
package com.baidu.fortunecat.ui.goods.detail.fullscreen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.ui.detail.immersive.video.shouldCenterCrop
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailVideoPlayerManger
import com.baidu.fortunecat.utils.extensions.removeFromParent
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView
import kotlinx.android.synthetic.main.goods_detail_full_screen_view_layout.view.*

class GoodsDetailFullScreenView @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var videoView: FortuneCatVideoView? = null
        private set

    // The videoEntity setter keeps this equal to the entity's url, but it can also be assigned on
    // its own.
    var goodsVideoUrl: String? = null

    var videoEntity: VideoEntity? = null
        set(value) {
            field = value
            goodsVideoUrl = videoEntity?.url
        }

    private var muteButton: ImageView? = null

    private val videoUrl
        get() = goodsVideoUrl

    init {
        setupView()
    }


    // Hides the wrapper and mute button only when nothing is playing here, so a visibility change
    // does not blank active playback.
    private fun resetView() {
        if (!isPlaying()) {
            video_player_wrapper?.visibility = View.GONE
            muteButton?.visibility = View.GONE
        }
    }

    private fun setupView() {
        inflate(context, R.layout.goods_detail_full_screen_view_layout, this)
    }

    // False when no player was attached, when it has moved to another parent, or when it is
    // paused.
    fun isPlaying(): Boolean {
        return  videoView?.parent == video_player_wrapper
            && videoView?.isPlaying ?: false
    }

    fun pause() {
        if (videoView?.parent != video_player_wrapper) return
        videoView?.pause()
    }

    fun setVideoPlayerAndPlay(mVideoPlayer: FortuneCatVideoView?, seekTime: Long = 0) {
        // A null player leaves videoView and the wrapper unchanged.
        mVideoPlayer ?: return

        // A view can have only one parent, so the player must be detached before addView.
        mVideoPlayer?.removeFromParent()
        // Stored before the scale choice; a missing width or height reaches shouldCenterCrop as
        // 0f.
        videoView = mVideoPlayer
        // 5: center-crop scale, 0: default scale
        mVideoPlayer?.setScreenScale(
            if (
                shouldCenterCrop(
                    videoEntity?.videoWidth ?: 0f,
                    videoEntity?.videoHeight ?: 0f)) 5
            else 0)
        video_player_wrapper?.addView(mVideoPlayer,
            LayoutParams(MATCH_PARENT, MATCH_PARENT))
        video_player_wrapper?.visibility = View.VISIBLE
        // The caller shown passes this same shared player as mVideoPlayer; when it is not playing,
        // the player is attached but left paused at its current point.
        if (GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.isPlaying == true) {
            mVideoPlayer?.start()
            // The seek comes after start, and seekTime is narrowed to Int for
            // skipPositionWhenPlay.
            mVideoPlayer?.skipPositionWhenPlay(seekTime.toInt())
        }

        muteButton?.visibility = View.VISIBLE
    }

    // Any visibility value, VISIBLE included, runs resetView afterwards.
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        resetView()
    }

    // Does nothing when the player now lives in another parent, so it cannot stop playback shown
    // elsewhere.
    fun stop() {
        if (videoView?.parent != video_player_wrapper) return
        videoView?.stopPlayback()
        resetView()
    }
}
