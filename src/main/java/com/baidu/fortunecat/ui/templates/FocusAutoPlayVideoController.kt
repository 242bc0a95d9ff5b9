/*
 * Abstract base that places a FocusVideoPlayerView inside a parent view supplied by a subclass,
 * and exposes it to the feed's mute auto-play controller through IMuteVideoPlayer. The constructor
 * creates the player view, inserts it behind the parent's other children, and listens for the
 * parent attaching to or detaching from a window. On attach it registers with
 * MuteVideoPlayController under the feed channel id; on detach it stops and unregisters. play()
 * attaches one FortuneCatVideoView kept in VideoPlayerManager.focusListVideoPlayer, created lazily
 * and shared across controllers. getParentView and getFeedBaseModel are called from the
 * constructor, so implementations must work before the subclass's own fields are set.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.baidu.fortune.live.isInFloatingLive
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoPlayerManager
import com.baidu.fortunecat.ui.templates.views.FocusVideoPlayerView
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView
import com.baidu.searchbox.feed.controller.mutevideo.MuteVideoPlayController
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedItemDataTabVideo
import com.baidu.searchbox.feed.template.tplinterface.IMuteVideoPlayer

/**
 * The player may auto-play only when more than this fraction of the parent's height is visible.
 * For example, a 600px parent needs over 300px showing.
 */
private const val AUTO_PLAY_RATIO = 0.5f

abstract class FocusAutoPlayVideoController(val context: Context) : IMuteVideoPlayer {

    private var videoPlayerView: FocusVideoPlayerView? = null

    init {
        initVideoPlayer()
    }

    /**
     * 初始化视频控件
     */
    private fun initVideoPlayer() {
        // Guards against creating a second player view. Index 0 puts the player beneath the
        // parent's other children, such as covers or badges.
        if (videoPlayerView == null) {
            videoPlayerView = FocusVideoPlayerView(context)
            getParentView()?.apply {
                videoPlayerView?.let {
                    addView(it, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }
        }
        // The attach and detach callbacks keep registration tied to the parent being on screen.
        getParentView()?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                onAttachedToWindow()
            }

            override fun onViewDetachedFromWindow(v: View?) {
                onDetachedFromWindow()
            }
        })
    }

    private fun onAttachedToWindow() {
        val feedBaseModel = getFeedBaseModel()
        // Without a feed model there is no channel id, so the player is neither registered nor
        // unregistered.
        if (feedBaseModel != null) {
            MuteVideoPlayController.getInstance().registerMuteVideo(feedBaseModel.runtimeStatus.channelId, this as IMuteVideoPlayer)
        }
    }

    private fun onDetachedFromWindow() {
        val feedBaseModel = getFeedBaseModel()
        if (feedBaseModel != null) {
            // Playback is stopped before unregistering, so a detached view is not left playing.
            videoPlayerView?.stop()
            MuteVideoPlayController.getInstance().unRegisterMuteVideo(feedBaseModel.runtimeStatus.channelId, this as IMuteVideoPlayer)
        }
    }

    /**
     * 隐藏视频控件
     */
    fun hidePlayer() {
        videoPlayerView?.videoView?.visibility = View.GONE
    }

    /**
     * 判断是否超过指定播放比例
     */
    override fun isInPlayScale(): Boolean {
        val bounds = Rect()
        // getLocalVisibleRect returns false when the view is fully clipped; otherwise bounds holds
        // only the visible part.
        val globalVisible = videoPlayerView?.getLocalVisibleRect(bounds) ?: false
        val parentViewHeight = getParentView()?.measuredHeight ?: 0

        // For example, with a parent measured at 800px, a visible height of 401px plays and 400px
        // does not. An unmeasured parent (height 0) passes whenever any part is visible.
        return globalVisible && bounds.height() > (parentViewHeight * AUTO_PLAY_RATIO)
    }

    /**
     * 视频是否正在播放中
     */
    override fun isPlaying(): Boolean {
        return videoPlayerView?.isPlaying() ?: false
    }

    /**
     * 暂停播放
     */
    override fun pause() {
        videoPlayerView?.pause()
    }

    /**
     * 是否播放完成
     */
    override fun isCompletePlayed(): Boolean {
        // Always false, so the mute controller never treats this player as finished.
        return false
    }

    /**
     * 播放视频
     */
    override fun play() {
        // Nothing plays while a floating live window is shown.
        if (isInFloatingLive(context)) {
            return
        }
        // One player instance is created lazily and reused; each play() moves it into this
        // controller's view.
        if (VideoPlayerManager.focusListVideoPlayer == null) {
            VideoPlayerManager.focusListVideoPlayer = FortuneCatVideoView(context)
        }
        videoPlayerView?.setVideoPlayerAndPlay(VideoPlayerManager.focusListVideoPlayer)
    }

    /**
     * 用渔船里面的mutebtn替换统一的muteBtn
     */
    fun replaceMuteButton(muteButton: ImageView) {
        videoPlayerView?.replaceMuteButton(muteButton)
    }

    /**
     * 显示视频控件
     */
    fun showPlayer() {
        videoPlayerView?.videoView?.visibility = View.VISIBLE
        // The cover is shown only when not playing, so a running video is not covered on rebind.
        if (videoPlayerView?.isPlaying() != true) {
            videoPlayerView?.coverView?.visibility = View.VISIBLE
        }
    }

    override fun stop() {
        videoPlayerView?.stop()
        // The cover comes back after stopping, so the last frame is not left showing.
        videoPlayerView?.coverView?.visibility = View.VISIBLE
    }

    /**
     * 更新卡片数据
     */
    fun updateCardEntity(cardEntity: CardEntity?) {
        videoPlayerView?.cardEntity = cardEntity
    }

    /**
     * 父控件，视频控件的宽度等于父控件的宽度
     */
    abstract fun getParentView(): ViewGroup?

    /**
     * 视频相关容器信息实体
     */
    abstract fun getFeedBaseModel(): FeedBaseModel?

    override fun isSupportAutoPlay(): Boolean {
        // Always opts in to feed auto-play; the visibility check in isInPlayScale decides when.
        return true
    }

    override fun filterVideoPos(): Boolean {
        return false
    }

    override fun getVideoEntity(): FeedItemDataTabVideo.VideoInfoEntity? = null
}
