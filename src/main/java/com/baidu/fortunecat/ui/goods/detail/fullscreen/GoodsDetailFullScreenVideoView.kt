/*
 * Shows the shared goods-detail player full screen and lets taps control it. At construction it
 * inflates its layout, creates the full controller on first use and registers it on the shared
 * player. Every tap on this view or on the inner video view goes to the controller's play-state
 * toggle. Setting videoEntity gives the inner view the shared player and its saved position, then
 * wires the layout's seek bar, progress bar, time labels and mute buttons into the controller
 * before handing it the entity.
 */
package com.baidu.fortunecat.ui.goods.detail.fullscreen

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailVideoPlayerManger
import kotlinx.android.synthetic.main.goods_detail_full_screen_video_view_layout.view.*

class GoodsDetailFullScreenVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var skuId: String? = null
        set(value) {
            field = value
            // The show event fires on every assignment, including null and a repeat of the same
            // id.
            FortuneCatUbcUtils.mInstance.goodsDetailVideoShowUbcEvent(value, "goodsmainvideo")
            goodsDetailVideoControllerView?.skuId = value
        }

    var videoEntity: VideoEntity? = null
        set(value) {
            field = value
            goods_video_view?.videoEntity = videoEntity
            // seekTime is the position the controller's setProgress last saved in
            // GoodsDetailVideoPlayerManger, so playback here continues from there.
            goods_video_view?.setVideoPlayerAndPlay(
                mVideoPlayer = GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer,
                seekTime = GoodsDetailVideoPlayerManger.currentPosition
            )
            // These views must be assigned before setVideoCardEntity so its visibility changes
            // reach them; each mute setter also applies the mute icon and click handler.
            goodsDetailVideoControllerView?.seekBarExt = video_seekBar
            goodsDetailVideoControllerView?.progressBar = video_progress_bar
            goodsDetailVideoControllerView?.seekBarTimeLeftTv = tv_seek_bar_left_time
            goodsDetailVideoControllerView?.seekBarTimeRightTv = tv_seek_bar_right_time
            goodsDetailVideoControllerView?.videoMuteBottom = btn_mute_bottom
            goodsDetailVideoControllerView?.videoMuteTop = btn_mute_top
            goodsDetailVideoControllerView?.setVideoCardEntity(videoEntity)
        }

    // The lazy has no synchronization; its first use is in setupView during construction.
    private val goodsDetailVideoControllerView: GoodsDetailVideoFullControllerView by lazy(LazyThreadSafetyMode.NONE) {
        GoodsDetailVideoFullControllerView(context)
    }

    init {
        setupView()
    }

    private fun setupView() {
        inflate(context, R.layout.goods_detail_full_screen_video_view_layout, this)

        // Touching the lazy property here creates the controller, so it is the player's controller
        // before any video entity is set.
        GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.setVideoController(goodsDetailVideoControllerView)
        // Both this view and the inner video view send taps to the controller's browse/operating
        // toggle.
        setOnClickListener {
            goodsDetailVideoControllerView.changeVideoPlayState()
        }
        goods_video_view?.setOnClickListener {
            goodsDetailVideoControllerView.changeVideoPlayState()
        }
    }
}
