/*
 * Renders one live-sale card as a rounded tile whose height follows its width. It binds a
 * LiveCardEntity into the cover, title, anchor, fan count and a marker area that shows either a
 * price tag or a fixed label. Assigning liveCardEntity fills the views and logs display events,
 * and a click logs click events and opens the detail page. Inline video is driven from outside:
 * play attaches a player to the wrapper with LiveCardSaleMediaController, whose state callbacks
 * toggle the loading overlay and cover, and stopPlay tears it down.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.RoundCornerView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.modelconst.LIVE_STATUS_REPLAY
import com.baidu.fortunecat.modelconst.LIVE_STATUS_TRAILER
import com.baidu.fortunecat.ui.live.getLiveCardTypeUBCExt
import com.baidu.fortunecat.ui.live.getLiveStreamFromScheme
import com.baidu.fortunecat.ui.live.toLiveUbcString
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.ui.utils.transPriceUnit
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.setBackgroundColorResource
import com.baidu.fortunecat.utils.extensions.setTextResource
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView
import org.json.JSONObject

open class LiveCardSaleView : RoundCornerView {

    /**
     * Width-to-height ratio used by onMeasure; height is width divided by this value.
     */
    private val WH_RATE = 0.671f
    /**
     * Created lazily on the first showVideoLoading and reused afterwards, even after stopPlay
     * removes it from the wrapper.
     */
    private var videoLoadingView: FocusViewLoadingView? = null

    constructor(context: Context) : super(context) {
        // The controller is built before setupViews, and both constructors follow the same order,
        // so the non-null mediaController is set before any view work runs.
        mediaController = LiveCardSaleMediaController(this, context)
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mediaController = LiveCardSaleMediaController(this, context)
        setupViews()
    }

    private val mediaController: LiveCardSaleMediaController

    var onClickCallback: (() -> Unit)? = null

    @LayoutRes
    open fun getLayoutId(): Int {
        return R.layout.view_live_card_sale
    }

    private fun setupViews() {
        setCornerRadius(dp2px(10))
        setBackgroundColorResource(R.color.color_4C443F)
        // The layout is attached to this view, so every later findViewById lookup resolves
        // children of the inflated card layout.
        inflate(context, getLayoutId(), this)
        // On click, the external callback runs first, then the analytics events, then
        // redirectDetailPage, with the malldiscover content event last.
        setOnClickListener {
            onClickCallback?.invoke()
            // The 2533 click event is sent only for cards that are currently live and carry a
            // ubcFrom; other cards skip straight to the generic click event.
            if (liveCardEntity?.liveStatus == LIVE_STATUS_ING) {
                liveCardEntity?.ubcFrom?.let { ubcFrom ->
                    val pageType = when (liveCardEntity?.liveStatus) {
                        LIVE_STATUS_ING -> "livecard"
                        LIVE_STATUS_REPLAY -> "playbackcard"
                        LIVE_STATUS_TRAILER -> "livetrailercard"
                        else -> ""
                    }
                    val status = if (liveCardEntity?.liveStatus == LIVE_STATUS_ING) {
                        liveCardEntity?.markerInfo?.type
                    } else {
                        null
                    }
                    val page = liveCardEntity?.ubcExtEntity?.page ?: ""
                    FortuneCatUbcUtils.mInstance.clickEvent(
                        "2533",
                        ubcFrom,
                        type = pageType,
                        value = getLiveCardTypeUBCExt(status, page).toString()
                    )
                }
            }
            FortuneCatUbcUtils.mInstance.apply {
                ubcEventClk(
                    liveCardEntity?.ubcFrom,
                    "",
                    switchContentType(liveCardEntity)
                )
            }
            redirectDetailPage(context, liveCardEntity)
            val ubcFrom = liveCardEntity?.ubcFrom
            // Only the malldiscover source gets the extra content-level click event, carrying the
            // same JSON as the matching view event.
            if (ubcFrom != null && ubcFrom == "malldiscover") {
                FortuneCatUbcUtils.mInstance.ubcContentEvent(
                    ubcFrom,
                    "clk",
                    "livecard",
                    getUBCExtString()
                )
            }
        }
    }

    internal fun showVideoLoading() {
        // A View can have only one parent, so a reused overlay is detached from wherever it was
        // before being added again; otherwise addView would throw.
        if (videoLoadingView == null) {
            videoLoadingView = LayoutInflater.from(context).inflate(
                R.layout.view_focus_video_player_loading,
                this,
                false
            ) as FocusViewLoadingView
        } else if (videoLoadingView?.parent != null) {
            (videoLoadingView?.parent as? ViewGroup)?.removeView(videoLoadingView)
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Added after the video view, the overlay sits above it and fills the wrapper; if the
        // wrapper is absent, nothing is shown.
        findViewById<FrameLayout>(R.id.video_player_wrapper)?.addView(videoLoadingView, params)
        videoLoadingView?.visibility = View.VISIBLE

    }

    internal fun hideVideoLoading() {
        // No-op if the overlay was never created; otherwise it is hidden and detached so the next
        // show starts clean.
        videoLoadingView?.let {
            it.visibility = View.GONE
            findViewById<FrameLayout>(R.id.video_player_wrapper)?.removeView(it)
        }
    }

    private fun getUBCExtString(): String {
        // Android's JSONObject.put drops a key whose value is null, so fields missing from the
        // entity are simply absent from the string.
        return JSONObject().apply {
            put("livetype", liveCardEntity?.liveType?.toLiveUbcString())
            put("catetab", liveCardEntity?.ubcExtEntity?.cateTab)
            put("roomid", liveCardEntity?.livePage?.roomId)
        }.toString()
    }

    /**
     * Every assignment rebinds all views and fires the display events again; assigning null clears
     * the texts and images and sends no events.
     */
    var liveCardEntity: LiveCardEntity? = null
        set(value) {
            field = value
            NetImgUtils.mInstance.displayImage(
                value?.cover?.imageUrl,
                findViewById(R.id.iv_cover),
                DARK_IMAGE_PLACEHOLDER_DRAWABLE
            )
            findViewById<LiveRoomFanNumberView>(R.id.fans_num)?.liveCardEntity = value
            findViewById<TextView>(R.id.tv_title)?.text = value?.title
            findViewById<TextView>(R.id.tv_name)?.text = value?.author?.name
            findViewById<AnchorAvatarView>(R.id.iv_avatar)?.updateStatue(
                ANCHOR_AVATAR_NORMAL,
                null,
                value?.author,
                UserAvatarBaiJiaTagSizeType.SMALL
            )
            NetImgUtils.mInstance.displayImage(
                value?.markerInfo?.cover?.imageUrl,
                findViewById(R.id.iv_small_img),
                DARK_IMAGE_PLACEHOLDER_DRAWABLE
            )
            // Marker type 2 shows the shopping tag plus a price; any other type, including a
            // missing markerInfo, hides the tag and shows a fixed sale label.
            when (value?.markerInfo?.type) {
                2 -> {
                    findViewById<SellerStatusTag>(R.id.tv_small_img_tag)?.visibility =
                        View.VISIBLE
                    findViewById<SellerStatusTag>(R.id.tv_small_img_tag)?.setSaleStyle()
                    findViewById<SellerStatusTag>(R.id.tv_small_img_tag)?.tagText = resources.getString(R.string.live_market_shopping)
                    findViewById<SellerStatusTag>(R.id.tv_small_img_tag)?.tagBackground = getLiveShoppingTagViewDrawable()

                    // The stored price is divided by 100 before display, and a missing price
                    // becomes 0.0.
                    val price = (value.markerInfo?.price ?: 0.00) / 100
                    // Drop fractional parts in these ranges before unit conversion
                    var allPrice = price
                    // Worked values: 250050 becomes 2500.5, which falls in the first range and
                    // becomes 2500.0. 12345678 becomes 123456.78, which the second range floors to
                    // 120000.0. 1234567 becomes 12345.67, which lies between the ranges and passes
                    // through unchanged.
                    if (allPrice in 100.0..9999.0) {
                        allPrice = allPrice.toInt().toDouble()
                    } else if (allPrice in 100000.0..1000000.0) {
                        allPrice = (allPrice.toInt() / 10000 * 10000).toDouble()
                    }

                    val allPriceStr = transPriceUnit(
                        allPrice,
                    )
                    findViewById<TextView>(R.id.tv_small_img)?.text =
                        resources.getString(R.string.goods_price, allPriceStr ?: "0")
                }
                else -> {
                    findViewById<SellerStatusTag>(R.id.tv_small_img_tag)?.visibility =
                        View.GONE
                    findViewById<TextView>(R.id.tv_small_img)?.setTextResource(R.string.live_market_sale)
                }
            }
            // The display event is sent only when the entity has a ubcFrom; pageType falls back to
            // an empty string for unknown live statuses.
            value?.ubcFrom?.let {
                val pageType = when (liveCardEntity?.liveStatus) {
                    LIVE_STATUS_ING -> "livecard"
                    LIVE_STATUS_REPLAY -> "playbackcard"
                    LIVE_STATUS_TRAILER -> "livetrailercard"
                    else -> ""
                }
                FortuneCatUbcUtils.mInstance.ubcDisplay(
                    "2532",
                    it,
                    pageType,
                    getLiveCardTypeUBCExt(
                        liveCardEntity?.markerInfo?.type.takeIf { liveCardEntity?.liveStatus == LIVE_STATUS_ING },
                        liveCardEntity?.ubcExtEntity?.page ?: ""
                    ).toString(),
                    true
                )
            }
            val ubcFrom = value?.ubcFrom
            if (ubcFrom != null && ubcFrom == "malldiscover") {
                FortuneCatUbcUtils.mInstance.ubcContentEvent(
                    ubcFrom,
                    "view",
                    "livecard",
                    getUBCExtString()
                )
            }
        }

    /**
     * The height is forced to EXACTLY width / WH_RATE, truncated; for example, 335 px wide gives
     * 335 / 0.671 ≈ 499.25, so 499 px tall. The incoming height spec is ignored.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                (MeasureSpec.getSize(widthMeasureSpec) / WH_RATE).toInt(),
                MeasureSpec.EXACTLY
            )
        )
    }

    /**
     * A null player is ignored. Otherwise the controller and URL are set before the view is added
     * to the wrapper and started, and mute is applied after startPlay. The cover stays visible
     * until the controller reports state 8.
     */
    fun play(videoView: FortuneCatVideoView?) {
        if (videoView == null) {
            return
        }
        videoView.setVideoController(mediaController)
        videoView.setUrl(getVideoUrl())
        videoView.setScreenScale(5)
        updateVideoPlayerOptions(videoView)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        findViewById<FrameLayout>(R.id.video_player_wrapper)?.addView(videoView, params)
        videoView.startPlay()
        videoView.setMute(muteAudio())
    }

    private fun updateVideoPlayerOptions(videoView: FortuneCatVideoView?) {
        videoView?.setBackgroundColor(Color.BLACK)
        videoView?.isLooping = false
        videoView?.isAutoRotate = false
        // Because muteAudio returns true, audio focus is disabled here and the player is muted in
        // play.
        videoView?.disableAudioFocus = muteAudio()
    }

    private fun muteAudio(): Boolean {
        return true
    }

    fun stopPlay() {
        // Removing every child takes out both the video view and any loading overlay; the cover is
        // restored so the card shows its still image again.
        findViewById<FrameLayout>(R.id.video_player_wrapper)?.removeAllViews()
        findViewById<NetImgView>(R.id.iv_cover)?.visibility = View.VISIBLE
    }

    fun getVideoUrl(): String? {
        // A null entity or scheme is passed straight through to getLiveStreamFromScheme.
        return getLiveStreamFromScheme(liveCardEntity?.liveScheme)
    }
}
