/*
 * Shows a rounded live-stream card whose height follows from its width. It binds a LiveCardEntity
 * into the cover, title, author, avatar, fan count, coupon and label views, and logs display and
 * click analytics. Assigning liveCardEntity drives all binding and also creates the danmaku
 * context that showDanma later needs. play puts a video player driven by
 * LiveCardSmallMediaController into the video wrapper, and that controller calls showVideoLoading,
 * hideVideoLoading and showDanma as the player's state changes. stopPlay empties the wrapper and
 * restores the cover, tag and danmaku to the idle look.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.RoundCornerView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.modelconst.LIVE_STATUS_REPLAY
import com.baidu.fortunecat.modelconst.LIVE_STATUS_TRAILER
import com.baidu.fortunecat.ui.danmu.FCDanmakuManager
import com.baidu.fortunecat.ui.danmu.item.SmallLiveCardDanma
import com.baidu.fortunecat.ui.live.getLiveCardTypeUBCExt
import com.baidu.fortunecat.ui.live.getLiveStreamFromScheme
import com.baidu.fortunecat.ui.live.toLiveUbcString
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView
import org.json.JSONObject

private const val WH_RATE = 0.671f

/**
 * 小尺寸直播卡片
 * 高宽比约为1.5:1
 */
open class LiveCardSmallView : RoundCornerView {
    /**
     * Invoked on tap before the analytics and before navigation to the detail page.
     */
    var onClickCallback: (() -> Unit)? = null
    /**
     * Setting it rebinds every subview. A null value still loads the placeholder cover, hides the
     * tag, skips the analytics and re-creates the danmaku context.
     */
    var liveCardEntity: LiveCardEntity? = null
        set(value) {
            field = value
            NetImgUtils.mInstance
                .displayImage(value?.cover?.imageUrl, getCoverView()!!, DARK_IMAGE_PLACEHOLDER_DRAWABLE)
            getFansNumView()?.liveCardEntity = value
            // INVISIBLE rather than GONE keeps the coupon's space in the layout.
            getCouponView()?.visibility = if (value?.showRedPackage == true) View.VISIBLE else View.INVISIBLE
            getTitleView()?.text = value?.title
            getAuthorNameView()?.text = value?.author?.name
            getAvatarView()?.updateStatue(ANCHOR_AVATAR_NORMAL, userEntity = value?.author, userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.SMALL)
            // The tag is shown only for a non-empty label; stopPlay and the media controller
            // repeat this same check when they toggle it.
            if (!TextUtils.isEmpty(value?.label)) {
                val tagView = getTagView()
                tagView?.visibility = VISIBLE
                tagView?.setNormalStyle()
                tagView?.tagText = value?.label
                tagView?.tagBackground = getSellerTagViewDrawable(value)
            } else {
                getTagView()?.visibility = GONE
            }

            // Display analytics fire only when ubcFrom is set. The type string follows liveStatus
            // and falls back to an empty string for any other status, and the marker type is
            // passed only while the card is live.
            value?.ubcFrom?.let {
                FortuneCatUbcUtils.mInstance.ubcDisplay(
                    "2532",
                    it,
                    when {
                        liveCardEntity?.liveStatus == LIVE_STATUS_ING -> "livecard"
                        liveCardEntity?.liveStatus == LIVE_STATUS_TRAILER -> "livetrailercard"
                        liveCardEntity?.liveStatus == LIVE_STATUS_REPLAY -> "playbackcard"
                        else -> ""
                    },
                    getLiveCardTypeUBCExt(
                        if (liveCardEntity?.liveStatus == LIVE_STATUS_ING) liveCardEntity?.markerInfo?.type else null,
                        liveCardEntity?.ubcExtEntity?.page ?: ""
                    ).toString()
                )
            }

            value?.ubcFrom?.let {
                // A second content event is sent only for the malldiscover source.
                if (it == "malldiscover") {
                    FortuneCatUbcUtils.mInstance
                        .ubcContentEvent(it, "view", "livecard", getUBCExtString())
                }
            }

            // Re-created on every assignment at 1.5x speed; showDanma does nothing until this is
            // non-null.
            danmukuContext = FCDanmakuManager.initDanmaku(context, getDanmaKuView(), playSpeed = 1.5f)
        }
    /**
     * Created once per card and handed to whichever player play receives.
     */
    private val mediaController = LiveCardSmallMediaController(this, context)
    var danmukuContext: DanmakuContext? = null
    /**
     * Inflated lazily by showVideoLoading and kept for reuse after hiding.
     */
    private var videoLoadingView: FocusViewLoadingView? = null

    @LayoutRes
    open fun getLayoutId(): Int {
        return R.layout.view_live_card_small
    }

    /**
     * Builds the extra JSON for malldiscover events. org.json drops a key that is put with null,
     * so a missing type, tab or room id is left out rather than written as null.
     */
    private fun getUBCExtString(): String {
        val json = JSONObject()
        json.put("livetype", liveCardEntity?.liveType?.toLiveUbcString())
        json.put("catetab", liveCardEntity?.ubcExtEntity?.cateTab)
        json.put("roomid", liveCardEntity?.livePage?.roomId)
        return json.toString()
    }

    fun getCoverView(): NetImgView? {
        return findViewById(R.id.iv_cover)
    }

    fun getFansNumView(): LiveRoomFanNumberView? {
        return findViewById(R.id.fans_num)
    }

    fun getCouponView(): FCImageView? {
        return findViewById(R.id.iv_coupon)
    }

    fun getTagView(): SellerStatusTag? {
        return findViewById(R.id.tv_tag)
    }

    fun getAuthorNameView(): TextView? {
        return findViewById(R.id.tv_name)
    }

    fun getAvatarView(): AnchorAvatarView? {
        return findViewById(R.id.iv_avatar)
    }

    fun getTitleView(): TextView? {
        return findViewById(R.id.tv_title)
    }

    /**
     * Always true, so play mutes the player and updateVideoPlayerOptions disables audio focus.
     */
    private fun muteAudio(): Boolean {
        return true
    }

    fun getDanmaKuView(): DanmakuView? {
        return findViewById<DanmakuView>(R.id.view_danmaku)
    }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * Shared by both constructors. The layout is inflated here, so the view getters only find
     * views after this runs.
     */
    private fun setupViews() {
        cornerRadius = dp2px(10)
        View.inflate(context, getLayoutId(), this)
        // On tap the order is callback, click analytics, navigation through redirectDetailPage,
        // then the malldiscover content click event.
        setOnClickListener {
            onClickCallback?.invoke()
            liveCardEntity?.ubcFrom?.let {
                FortuneCatUbcUtils.mInstance
                    .clickEvent(
                        "2533",
                        it,
                        type = when {
                            liveCardEntity?.liveStatus == LIVE_STATUS_ING -> "livecard"
                            liveCardEntity?.liveStatus == LIVE_STATUS_TRAILER -> "livetrailercard"
                            liveCardEntity?.liveStatus == LIVE_STATUS_REPLAY -> "playbackcard"
                            else -> ""
                        },
                        value = getLiveCardTypeUBCExt(
                            if (liveCardEntity?.liveStatus == LIVE_STATUS_ING) liveCardEntity?.markerInfo?.type else null,
                            liveCardEntity?.ubcExtEntity?.page ?: ""
                        ).toString()
                    )
            }
            redirectDetailPage(context, liveCardEntity)

            liveCardEntity?.ubcFrom?.let {
                if (it == "malldiscover") {
                    FortuneCatUbcUtils.mInstance
                        .ubcContentEvent(it, "clk", "livecard", getUBCExtString())
                }
            }
        }

    }

    /**
     * Derives the stream URL from liveScheme; play passes on whatever this returns, including
     * null.
     */
    fun getVideoUrl(): String? {
        return getLiveStreamFromScheme(liveCardEntity?.liveScheme)
    }

    /**
     * Forces an exact height of width / 0.671 whatever the parent's height spec is. For a width of
     * 300 px the height is 447 px, since 447.09 is truncated.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                (width / 0.671f).toInt(),
                MeasureSpec.EXACTLY
            )
        )
    }

    private fun updateVideoPlayerOptions(videoPlayer: FortuneCatVideoView?) {
        videoPlayer?.setBackgroundColor(Color.BLACK)
        videoPlayer?.isLooping = false
        videoPlayer?.isAutoRotate = false
        videoPlayer?.disableAudioFocus = muteAudio()
    }

    /**
     * A null player is ignored. addView throws if the player still has a parent, so it must be
     * detached first, for example by stopPlay on the card that used it before. Muting is applied
     * after startPlay.
     */
    fun play(videoPlayer: FortuneCatVideoView?) {
        if (videoPlayer == null) return
        videoPlayer.setVideoController(mediaController)
        videoPlayer.setUrl(getVideoUrl())
        videoPlayer.setScreenScale(5)
        updateVideoPlayerOptions(videoPlayer)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        getVideoPlayerContainer()?.addView(videoPlayer, layoutParams)
        videoPlayer.startPlay()
        videoPlayer.setMute(muteAudio())
    }

    internal fun showVideoLoading() {
        if (videoLoadingView == null) {
            // With attachToRoot false, this view is used only to resolve layout params; the view
            // is added to the wrapper below.
            videoLoadingView =
                    LayoutInflater.from(context).inflate(R.layout.view_focus_video_player_loading, this, false) as FocusViewLoadingView
        } else {
            // A reused loading view may still be attached, and addView throws for a child that
            // already has a parent, so it is detached first.
            val parent = videoLoadingView?.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(videoLoadingView)
            }
        }

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        getVideoPlayerContainer()?.addView(videoLoadingView, layoutParams)

        videoLoadingView?.visibility = View.VISIBLE
    }

    /**
     * Keeps the instance so the next showVideoLoading can reuse it.
     */
    internal fun hideVideoLoading() {
        videoLoadingView?.let {
            it.visibility = View.GONE
            getVideoPlayerContainer()?.removeView(it)
        }
    }

    /**
     * Posted to the danmaku view's message queue so it runs after pending layout. Each comment is
     * queued 1700 ms after the one before it, so the third appears at 3400 ms. A missing portrait
     * or content becomes an empty string. Throws if the layout has no danmaku view.
     */
    fun showDanma() {
        getDanmaKuView()!!.post {
            if (danmukuContext != null) {
                liveCardEntity?.commentInfo?.let {
                    var count = 0;
                    for (commentEntity in it) {
                        SmallLiveCardDanma.addDanmaKuShowTextAndImage(
                            danmakuContext = danmukuContext!!,
                            danmakuView = getDanmaKuView(),
                            islive = false,
                            imgUrl = commentEntity.portrait ?: "",
                            content = commentEntity.content ?: "",
                            showTime = count * 1700L
                        )
                        count++
                    }
                }
            }
        }
    }

    /**
     * Removes the player and any loading view from the wrapper, brings back the cover, shows the
     * tag again only when a label exists, and clears every danmaku.
     */
    fun stopPlay() {
        getVideoPlayerContainer()?.removeAllViews()
        getCoverView()?.visibility = VISIBLE
        if (!TextUtils.isEmpty(liveCardEntity?.label)) {
            // Throws if a label is set but the layout lacks tv_tag.
            getTagView()!!.visibility = VISIBLE
        }
        getDanmaKuView()?.removeAllDanmakus(true)
    }

    private fun getVideoPlayerContainer(): FrameLayout? {
        return findViewById(R.id.video_player_wrapper)
    }
}
