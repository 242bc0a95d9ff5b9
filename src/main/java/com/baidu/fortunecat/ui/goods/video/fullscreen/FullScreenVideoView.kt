/*
 * Hosts the full-screen video layout on top of one process-wide player kept in
 * FullScreenVideoPlayerManger. The player is created only if none exists yet, and each instance
 * attaches its own lazily built controller to it. Assigning videoEntity binds the entity to the
 * inner view, hands over the shared player with the saved position, wires the layout's bars,
 * labels and mute buttons into the controller, and logs a play count. skuId should be assigned
 * first so both the count and the controller receive it. Taps on this view or the inner video view
 * toggle the controller's state.
 */
package com.baidu.fortunecat.ui.goods.video.fullscreen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailVideoView
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

class FullScreenVideoView: FrameLayout {
    /**
     * Set only when this instance creates the shared player; otherwise it stays null.
     */
    private var videoView: FortuneCatVideoView? = null
    private val videoControllerView: FullScreenVideoControllerView by lazy(LazyThreadSafetyMode.NONE) {
       FullScreenVideoControllerView(context)
    }
    var videoEntity: VideoEntity? = null
        set(videoEntity) {
            field = videoEntity
            findViewById<FullScreenView?>(R.id.video_view)?.setVideoEntity(videoEntity)
            // Hands the shared player and its last saved position to the inner view.
            findViewById<FullScreenView?>(R.id.video_view)?.setVideoPlayerAndPlay(FullScreenVideoPlayerManger.fullScreenVideoPlayer, FullScreenVideoPlayerManger.currentPosition)
            videoControllerView.seekBarExt = findViewById(R.id.video_seekBar)
            videoControllerView.progressBar = findViewById(R.id.video_progress_bar)
            videoControllerView.seekBarTimeLeftTv = findViewById(R.id.tv_seek_bar_left_time)
            videoControllerView.seekBarTimeRightTv = findViewById(R.id.tv_seek_bar_right_time)
            // Assigns the mute buttons after the bars, since each mute-button setter registers its
            // own click handler.
            videoControllerView.videoMuteBottom = findViewById(R.id.btn_mute_bottom)
            videoControllerView.videoMuteTop = findViewById(R.id.btn_mute_top)
            videoControllerView.setVideoCardEntity(videoEntity)

            // Logs a play count only if skuId was set before the entity.
            skuId?.apply {
                FortuneCatUbcUtils.getMInstance().goodsDetailVideoPlayCountUbcEvent(this, "goodsdetailvideo")
            }
        }

    var skuId: String? = null
        set(v) {
            field = v
            // A null value is stored here but leaves the controller's previous skuId unchanged.
            v?.run {
                videoControllerView?.skuId = this
            }
        }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        FrameLayout.inflate(context, R.layout.view_full_screen_video_view_layout, this)

        // Creates the player only when the manager has none, so later instances reuse the same
        // player.
        if (FullScreenVideoPlayerManger.fullScreenVideoPlayer == null) {
            videoView = VideoDetailVideoView(context)
            FullScreenVideoPlayerManger.fullScreenVideoPlayer = videoView
        }

        // Attaches this view's controller to the shared player, replacing any controller set by an
        // earlier instance.
        FullScreenVideoPlayerManger.fullScreenVideoPlayer?.run {
            setVideoController(videoControllerView)
        }

        setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                videoControllerView.changeVideoPlayState()
            }
        })

        findViewById<FullScreenView?>(R.id.video_view)?.run {
            setOnClickListener(object: OnClickListener {
                override fun onClick(v: View?) {
                    videoControllerView.changeVideoPlayState()
                }

            })
        }

    }

    /**
     * Reports play time with the shared position and the player's duration before detaching. A
     * null player gives the string "null" as the duration.
     */
    public override fun onDetachedFromWindow() {
        skuId?.apply {
            FortuneCatUbcUtils.getMInstance().goodsDetailVideoPlayTimeUbcEvent(this, "goodsdetailvideo", FullScreenVideoPlayerManger.currentPosition.toString(), FullScreenVideoPlayerManger.fullScreenVideoPlayer?.duration.toString())
        }

        super.onDetachedFromWindow()
    }
}
