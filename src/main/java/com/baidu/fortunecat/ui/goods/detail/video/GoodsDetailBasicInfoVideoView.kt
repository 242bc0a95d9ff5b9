/*
 * Shows the main goods video by wiring one shared player, kept in GoodsDetailVideoPlayerManger, to
 * a controller view and to the layout's video view. Setup reuses that player when one exists, or
 * creates and registers it otherwise. Setting videoEntity, or calling updateVideoViewEntity, hands
 * the shared player and the saved position to the video view and reattaches the controller. Clicks
 * on the controller or on the video view both go to goodsDetailBasicInfoClickCallBack.
 */
package com.baidu.fortunecat.ui.goods.detail.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailVideoView
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

class GoodsDetailBasicInfoVideoView : FrameLayout {
    /**
     * Created on first use without locking, so it must be touched from the UI thread only; the
     * callback reads goodsDetailBasicInfoClickCallBack at click time, so assigning that property
     * later still works.
     */
    private val goodsDetailVideoControllerView by lazy(LazyThreadSafetyMode.NONE) {
        GoodsDetailVideoControllerView(context).apply {
            goodsDetailVideoControllerClickCallBack = {
                goodsDetailBasicInfoClickCallBack?.invoke()
            }
        }
    }

    constructor(context: Context) : super(context) {
        setupView()
    }

    var goodsDetailBasicInfoClickCallBack: (() -> Unit)? = null
    private var goodsDetailVideoView: FortuneCatVideoView? = null
    var skuId: String? = null
        set(value) {
            field = value
            // Fires a show event on every assignment, even when the same id is set again.
            FortuneCatUbcUtils.getMInstance().goodsDetailVideoShowUbcEvent(field, "goodsmainvideo")
            this.goodsDetailVideoControllerView.skuId = field
        }
    var videoEntity: VideoEntity? = null
        set(value) {
            field = value
            findViewById<GoodsDetailVideoView>(R.id.goods_video_view)?.videoEntity = field
            findViewById<GoodsDetailVideoView>(R.id.goods_video_view)?.setVideoPlayerAndPlay(
                GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer,
                GoodsDetailVideoPlayerManger.currentPosition
            )
            // Reattaches this view's controller to the shared player after the handover.
            goodsDetailVideoView?.setVideoController(this.goodsDetailVideoControllerView)
            this.goodsDetailVideoControllerView.setVideoCardEntity(field)
        }

    private fun setupView() {
        inflate(context, R.layout.goods_detail_basic_info_video_view_layout, this)
        // The player outlives this view: the first instance creates it, and later instances take
        // it over and swap in their own controller.
        if (GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer == null) {
            goodsDetailVideoView = VideoDetailVideoView(context).apply {
                setVideoController(this@GoodsDetailBasicInfoVideoView.goodsDetailVideoControllerView)
            }
            GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer = goodsDetailVideoView
        } else {
            goodsDetailVideoView = GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer
            goodsDetailVideoView?.setVideoController(this.goodsDetailVideoControllerView)
        }
        findViewById<GoodsDetailVideoView>(R.id.goods_video_view)?.setOnClickListener {
            goodsDetailBasicInfoClickCallBack?.invoke()
        }
    }

    fun updateVideoViewEntity(videoEntity: VideoEntity?) {
        // A null entity leaves the view untouched, unlike the videoEntity setter.
        videoEntity ?: return
        findViewById<GoodsDetailVideoView>(R.id.goods_video_view)?.videoEntity = videoEntity
        findViewById<GoodsDetailVideoView>(R.id.goods_video_view)?.setVideoPlayerAndPlay(
            GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer,
            GoodsDetailVideoPlayerManger.currentPosition
        )
        // Restores the mute icon from the shared flag before the state checks below.
        this.goodsDetailVideoControllerView.updateVideoMuteState(GoodsDetailVideoPlayerManger.isMute)
        // Play state 4: paused
        if (GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.currentPlayState == 4
        ) {
            this.goodsDetailVideoControllerView.doPause()
        }
        // Play state 5: needs reset
        if (GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.currentPlayState == 5
        ) {
            this.goodsDetailVideoControllerView.reset()
        }
        goodsDetailVideoView?.setVideoController(this.goodsDetailVideoControllerView)
    }

}
