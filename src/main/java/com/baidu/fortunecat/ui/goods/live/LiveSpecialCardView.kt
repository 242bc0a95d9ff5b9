/*
 * A rounded live-stream card that keeps its height at width divided by 1.78. It binds a
 * `LiveCardEntity` to its cover, title, author and coupon views, and logs view and click events.
 * The card registers itself with an optional `AutoPlayManager` while attached. The manager may
 * hand it a video view through `autoPlay`, which plays the stream from the live scheme inside the
 * wrapper. `stopPlay` empties and hides that wrapper again. Player state changes drive a loading
 * overlay and can force the manager to stop.
 */
package com.baidu.fortunecat.ui.goods.live

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.RoundCornerView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.ui.live.getLiveStreamFromScheme
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.ui.templates.views.FocusViewLoadingView
import com.baidu.fortunecat.ui.utils.AutoPlayManager
import com.baidu.fortunecat.ui.utils.IAutoPlayItem
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.videoplayer.controller.BaseVideoController
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView
import kotlinx.android.synthetic.main.view_live_card_special.view.*

import org.json.JSONObject

/**
 * Width-to-height ratio used in `onMeasure`; a 356px wide card is measured 200px high.
 */
private const val WH_RATE = 1.78f

class LiveSpecialCardView(
    context: Context,
    private val autoPlayManager: AutoPlayManager? = null
) : RoundCornerView(context), IAutoPlayItem {
    /**
     * Player state handling: states -1 and 5 force-stop auto play through the manager, 6 shows the
     * loading overlay, 7 removes it, and 8 raises the video wrapper above the cover.
     */
    private val mediaController = object : BaseVideoController(null, context) {
        override fun initView() {
            super.initView()
            // Taps on the controller are forwarded to the card, so they open the detail page like
            // a tap anywhere else on the card.
            setOnClickListener {
                this@LiveSpecialCardView.performClick()
            }
        }

        override fun setPlayState(playState: Int) {
            super.setPlayState(playState)
            when (playState) {
                -1, 5 -> autoPlayManager?.forceStop()
                6 -> {
                    showVideoLoading()
                }
                7 -> hideVideoLoading()
                8 -> liveVideoWrapperView?.bringToFront()
            }
        }

        @LayoutRes
        override fun getLayoutId(): Int {
            return R.layout.empty_layout
        }
    }

    private var liveVideoWrapperView: ViewGroup? = null
    private var videoLoadingView: FocusViewLoadingView? = null

    /**
     * Each assignment rebinds every view and, when `ubcFrom` is present, logs another "view"
     * event, so setting the same entity twice logs twice.
     */
    var liveCardEntity: LiveCardEntity? = null
        set(value) {
            field = value
            NetImgUtils.mInstance.displayImage(value?.cover?.imageUrl, iv_cover, DARK_IMAGE_PLACEHOLDER_DRAWABLE)
            fans_num?.liveCardEntity = value
            iv_coupon?.isInvisible = value?.showRedPackage != true
            tv_title?.text = value?.title
            tv_name?.text = value?.author?.name
            value?.ubcFrom?.let {
                FortuneCatUbcUtils.mInstance.ubcContentEvent(
                    it, "view",
                    "livecard", getUBCExtString()
                )
            }
            iv_avatar?.updateStatue(ANCHOR_AVATAR_NORMAL, userEntity = value?.author, userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.SMALL )
        }

    init {
        setupViews()
    }

    /**
     * When the room id is null, `JSONObject.put` leaves the key out and the result is "{}".
     */
    private fun getUBCExtString():String{
        val jsonObject = JSONObject()
        jsonObject.put("roomid",liveCardEntity?.livePage?.roomId)
        return jsonObject.toString()
    }


    private fun getVideoUrl(): String? {
        return getLiveStreamFromScheme(liveCardEntity?.liveScheme)
    }

    /**
     * The overlay is hidden and detached but kept in the field, so `showVideoLoading` can reuse
     * it.
     */
    private fun hideVideoLoading() {
        videoLoadingView?.let {
            it.isVisible = false
            liveVideoWrapperView?.removeView(it)
        }
    }

    private fun setupViews() {
        cornerRadius = 12.dp2px()
        // The layout comes from `getLayoutId`, and the wrapper lookup depends on that layout
        // containing `video_player_wrapper`.
        inflate(context, getLayoutId(), this)
        liveVideoWrapperView = findViewById(R.id.video_player_wrapper)
        setOnClickListener {
            redirectDetailPage(context, liveCardEntity)
            liveCardEntity?.ubcFrom?.let { ubcFrom ->
                FortuneCatUbcUtils.mInstance.ubcContentEvent(
                    ubcFrom, "clk",
                    "livecard",getUBCExtString()
                )
            }
        }
    }

    /**
     * The overlay is inflated once. On later calls it is first removed from any old parent,
     * because adding a view that already has a parent throws. It copies the wrapper's outline so
     * it is clipped to the same rounded shape as the video.
     */
    private fun showVideoLoading() {
        if (videoLoadingView == null) {
            videoLoadingView = LayoutInflater.from(context)
                .inflate(
                    R.layout.view_focus_video_player_loading, this, false
                ) as FocusViewLoadingView
            videoLoadingView?.outlineProvider = findViewById<RoundCornerView>(R.id.video_player_wrapper)?.outlineProvider
            videoLoadingView?.clipToOutline = true
        } else {
            (videoLoadingView?.parent as? ViewGroup)?.removeView(videoLoadingView)
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        liveVideoWrapperView?.addView(videoLoadingView, params)
        videoLoadingView?.isVisible = true
    }

    private fun updateVideoPlayerOptions(videoView: FortuneCatVideoView?) {
        videoView?.setBackgroundColor(Color.BLACK)
        videoView?.setLooping(false)
        videoView?.setAutoRotate(false)
        videoView?.disableAudioFocus = muteAudio()
    }

    /**
     * The controller, URL, scale and options are set before the view joins the wrapper and starts.
     * Mute is applied right after `startPlay`. Because `muteAudio` returns true, the video plays
     * silent and audio focus is disabled.
     */
    override fun autoPlay(videoView: FortuneCatVideoView?) {
        if (videoView == null){
            return
        }
        videoView.setVideoController(mediaController)
        videoView.setUrl(getVideoUrl())
        videoView.setScreenScale(5)
        updateVideoPlayerOptions(videoView)
        liveVideoWrapperView?.isVisible = true
        videoView.outlineProvider = findViewById<RoundCornerView>(R.id.video_player_wrapper)?.outlineProvider
        videoView.clipToOutline = true
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        liveVideoWrapperView?.addView(videoView, params)
        videoView.startPlay()
        videoView.setMute(muteAudio())
    }

    /**
     * Only cards whose live status equals `LIVE_STATUS_ING` are eligible for auto play.
     */
    override fun canBeManager(): Boolean {
        return liveCardEntity?.liveStatus == LIVE_STATUS_ING
    }

    /**
     * The tag is the stream URL, or an empty string when the scheme yields none.
     */
    override val itemTag: String
        get() = getVideoUrl() ?: ""

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        autoPlayManager?.attachItem(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoPlayManager?.detachItem(this)
    }

    /**
     * The given height spec is ignored; the height is always computed exactly from the width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newHeightSpec = MeasureSpec.makeMeasureSpec(
            (MeasureSpec.getSize(widthMeasureSpec)/ WH_RATE).toInt(), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, newHeightSpec)
    }

    /**
     * The wrapper is re-added at index 0 of `root_view`, putting it back beneath the other
     * children and undoing `bringToFront` from state 8.
     */
    override fun stopPlay() {
        liveVideoWrapperView?.removeAllViews()
        liveVideoWrapperView?.isInvisible = true
        root_view?.removeView(liveVideoWrapperView)
        root_view?.addView(liveVideoWrapperView, 0)
    }

    private fun muteAudio(): Boolean {
        return true
    }

    @LayoutRes
    open fun getLayoutId() : Int {
        return R.layout.view_live_card_special
    }
}
