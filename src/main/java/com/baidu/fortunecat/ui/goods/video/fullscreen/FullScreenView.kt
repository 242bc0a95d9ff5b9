/*
 * Hosts a player view that is moved in from elsewhere. setVideoEntity stores the video, and
 * setVideoPlayerAndPlay reads its url and size, so the entity must be set first. With no entity,
 * the url is null and both sizes are 0.
 */
package com.baidu.fortunecat.ui.goods.video.fullscreen

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.ui.detail.immersive.video.shouldCenterCrop
import com.baidu.fortunecat.utils.extensions.removeFromParent
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

/**
 * The frame of the full-screen goods video (view_full_screen_video_view_layout): it takes the
 * shared full-screen player, plays the set video's url in it from the given position, muted as
 * FullScreenVideoPlayerManger says.
 */
class FullScreenView : FrameLayout {
    private var videoEntity: VideoEntity? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setVideoEntity(entity: VideoEntity?) {
        videoEntity = entity
    }

    fun setVideoPlayerAndPlay(videoView: FortuneCatVideoView?, seekTime: Long = 0) {
        if (videoView == null) return
        // A view can have only one parent, so the player is detached from its previous container
        // before addView below.
        videoView.removeFromParent()
        videoView.setUrl(videoEntity?.url)
        // 5: centre crop, 0: fit.
        videoView.setScreenScale(
            if (shouldCenterCrop(videoEntity?.videoWidth ?: 0f, videoEntity?.videoHeight ?: 0f)) 5 else 0
        )
        videoView.setBackgroundColor(Color.BLACK)
        videoView.setLooping(false)
        videoView.setAutoRotate(false)
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER_VERTICAL
        addView(videoView, params)
        // Mute is read from the manager on every call, so the full-screen player follows its
        // current setting; the seek is issued after start.
        videoView.setMute(FullScreenVideoPlayerManger.isMute)
        videoView.start()
        videoView.skipPositionWhenPlay(seekTime.toInt())
    }
}
