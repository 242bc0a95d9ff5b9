/*
 * Binds one video card into a full-screen immersive item: the cover image, the basic info panel,
 * the vertical function bar and the comment and identify buttons. The hosting player drives it by
 * calling bindCardEntity first, then onVideoStartPlay, setIsPlaying, updatePlayTime, setViewStyle
 * and onVideoDoubleClick as playback goes on. Clicks on comment, say-something and identify are
 * turned into EventBus events, login prompts or activity starts, each paired with a statistics
 * event. The bound card in videoCardEntity is the shared state that cardEntity, the double-click
 * like and the delayed large goods card all read.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FcLottieAnimationView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.IVideoCardInfo
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.startApplyIdentifyActivity
import com.baidu.fortunecat.ui.detail.immersive.ImmerseItemInterface
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveBasicInfoView
import com.baidu.fortunecat.ui.detail.immersive.VIDEO_PLACE_HOLDER_DRAWABLE
import com.baidu.fortunecat.ui.detail.immersive.VerticalFunctionBar
import com.baidu.fortunecat.ui.detail.immersive.immersiveLikeWithAnimation
import com.baidu.fortunecat.ui.detail.immersive.video.event.ImmersiveCommentClickEvent
import com.baidu.fortunecat.ui.detail.immersive.video.event.VideoSayClickEvent
import com.baidu.fortunecat.ui.templates.doFeedLikeRequest
import com.baidu.fortunecat.utils.extensions.removeFromParent
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt
import com.baidu.android.ext.widget.toast.UniversalToast

import org.greenrobot.eventbus.EventBus

/**
 * Style values for setViewStyle; any other value is ignored and leaves currentViewStyle unchanged.
 */
const val STYLE_NORMAL = 1
const val STYLE_PLAYING = 2

open class VideoItemView : FrameLayout, ImmerseItemInterface {
    override var isTuneUpComment: Boolean = false
    override var canDoubleClickLike: Boolean = true

    open var videoCardEntity: IVideoCardInfo? = null

    open var currentViewStyle: Int = STYLE_NORMAL

    /**
     * The setter pushes a wrapper lambda into the play state view at once, so it relies on
     * setupViews having already inflated the layout; a null value makes later clicks do nothing.
     */
    open var onPlayStateClickCallback: (() -> Unit)? = null
        set(value) {
            field = value
            findViewById<VideoDetailPlayStateView>(R.id.play_state_view)?.onPlayStateClickCallback = {
                value?.invoke()
            }
        }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * Runs from both constructors, so the child views exist before any property setter or bind
     * call uses findViewById.
     */
    private fun setupViews() {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        View.inflate(context, getLayoutId(), this)

        // The bottom progress bar is display only: it cannot be dragged and hides its thumb until
        // STYLE_PLAYING shows it.
        findViewById<SeekBarExt>(R.id.progress_bar)?.setSeekable(false)
        findViewById<SeekBarExt>(R.id.progress_bar)?.setShowThumb(false)
    }

    open fun onCompletion() {
    }
    /**
     * Subclasses may swap the layout, but it must still hold the ids looked up here or those calls
     * return null.
     */
    open fun getLayoutId(): Int = R.layout.view_video_detail_item


    override val contentWrapper: ViewGroup? get() = findViewById<FrameLayout>(R.id.video_wrapper)

    /**
     * A null entity or one that is not an IVideoCardInfo returns early and keeps the previous
     * binding and listeners. The click lambdas capture this entity, so they act on the card bound
     * last.
     */
    override fun bindCardEntity(entity: CardEntity?, pos: Int) {
        if (entity == null) return
        val videoInfo = entity as? IVideoCardInfo ?: return
        videoCardEntity = videoInfo
        findViewById<ImmersiveBasicInfoView>(R.id.basic_info_view)?.cardEntity = entity
        findViewById<VerticalFunctionBar>(R.id.video_function_bar)?.updateByCardEntity(entity)
        // A missing cover counts as 0 by 0 for shouldCenterCrop; the scale type is set before
        // displayImage so the image loads with it.
        if (shouldCenterCrop(entity.cover?.width ?: 0, entity.cover?.height ?: 0)) {
            findViewById<NetImgView>(R.id.iv_cover).setActualImgScaleType(6)
        } else {
            findViewById<NetImgView>(R.id.iv_cover).setActualImgScaleType(3)
        }
        NetImgUtils.mInstance.displayImage(entity.cover?.imageUrl, findViewById<NetImgView>(R.id.iv_cover), VIDEO_PLACE_HOLDER_DRAWABLE)
        if (entity.isIdentifyCard()) {
            findViewById<TextView>(R.id.btn_apply_identify)?.visibility = View.GONE
            findViewById<TextView>(R.id.btn_say_somethings)?.text =
                context?.resources?.getString(R.string.comment_identify_hint)
        } else {
            findViewById<TextView>(R.id.btn_say_somethings)?.text =
                context?.resources?.getString(R.string.comment_hint)
            findViewById<TextView>(R.id.btn_apply_identify)?.visibility = View.GONE
        }
        findViewById<TextView>(R.id.btn_apply_identify)?.setOnClickListener {
            if (!PassportManager.isLogin()) {
                PassportManager.login({ isSuccess ->
                    if (isSuccess) {
                        context.startApplyIdentifyActivity()
                    }
                })
            } else {
                context.startApplyIdentifyActivity()
            }
            // The statistics event is sent only for identify cards, and it is sent whether or not
            // the login succeeds.
            if (entity.isIdentifyCard()) {
                FortuneCatUbcUtils.mInstance.ubcIdentifierDetail(
                    "2755",
                    "appraisalvideo",
                    "applyappraisal"
                )
            }
        }
        findViewById<TextView>(R.id.btn_say_somethings)?.setOnClickListener {
            if (!entity.isActive) {
                // 内容未通过审核时只弹toast提示
                UniversalToast.makeText(context, R.string.verify_failed_toast).showToast()
            } else {
                EventBus.getDefault().post(VideoSayClickEvent(entity))
            }
            // Sent on every click, including the rejected case that only shows the toast.
            FortuneCatUbcUtils.mInstance.ubcInteraction(
                "3291",
                FortuneCatUbcUtils.mInstance.switchContentPage(entity.contentType),
                "cominput",
                entity.cardID
            )
        }
        findViewById<VerticalFunctionBar>(R.id.video_function_bar).onCommentClickCallback = {
            EventBus.getDefault().post(ImmersiveCommentClickEvent(entity))
        }
        findViewById<VerticalFunctionBar>(R.id.video_function_bar).ubcPage = FortuneCatUbcUtils.mInstance.switchContentPage(entity.contentType)
        // When the item was opened to jump into comments, the comment panel event is posted at
        // bind time with no click.
        if (isTuneUpComment) {
            EventBus.getDefault().post(ImmersiveCommentClickEvent(entity))
        }
    }

    /**
     * Null when the bound info is not also a CardEntity.
     */
    override val cardEntity: CardEntity? get() = videoCardEntity as? CardEntity

    /**
     * Reuses the same progress_bar view as a plain ProgressBar, unlike getSeekBar, which looks up
     * a different id.
     */
    open fun getProgressBar(): ProgressBar? = findViewById<SeekBarExt>(R.id.progress_bar)

    open fun getSeekBar(): SeekBarExt? = findViewById(R.id.app_video_seekBar)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending large goods card so it never fires on a detached view.
        removeCallbacks(showLargeGoods)
    }

    /**
     * Ignores taps for a card other than the bound one, compared with equals, and taps while
     * liking by double click is off.
     */
    fun onVideoDoubleClick(entity: CardEntity?) {
        if (canDoubleClickLike.not() || entity != videoCardEntity) return
        if (PassportManager.isLogin()) {
            immersiveLikeWithAnimation(
                videoCardEntity as? CardEntity,
                findViewById<FcLottieAnimationView>(R.id.iv_video_animation),
                findViewById<VerticalFunctionBar>(R.id.video_function_bar)
            )
            // The code is picked from entity.isLike as read after the like call; for example,
            // isLike true sends "3293" with "like", otherwise "3294" with "likecancel".
            FortuneCatUbcUtils.mInstance.ubcInteraction(
                if (entity?.isLike == true) {
                    "3293"
                } else {
                    "3294"
                },
                FortuneCatUbcUtils.mInstance.switchContentPage(entity?.contentType),
                if (entity?.isLike == true) {
                    "like"
                } else {
                    "likecancel"
                },
                entity?.cardID
            )
        } else {
            // A logged-out user only gets the like request after a successful login, with no
            // animation and no statistics event.
            PassportManager.login({ isSuccess ->
                if (isSuccess) {
                    doFeedLikeRequest(videoCardEntity as? CardEntity, true)
                }
            })
        }
    }

    /**
     * Kept as a single instance so removeCallbacks in onDetachedFromWindow can find it by
     * identity.
     */
    private val showLargeGoods = Runnable {
        findViewById<ImmersiveBasicInfoView>(R.id.basic_info_view)?.showLargeGoodsCard()
    }

    fun onVideoStartPlay() {
        // Each call posts another runnable; cards without related goods, or that are not a
        // VideoCardEntity, post nothing.
        if ((videoCardEntity as? VideoCardEntity)?.hasRelatedGoods() == true) {
            // 视频播放10秒后弹出大商品
            postDelayed(showLargeGoods, LARGE_GOODS_SHOW_DELAYED)
        }
    }

    /**
     * Clears what a double-click like may have left behind: the running animation and any view
     * stored in the animation view's tag, which is removed from its parent.
     */
    fun resetViewState() {
        findViewById<FcLottieAnimationView>(R.id.iv_video_animation)?.cancelAnimation()
        findViewById<FcLottieAnimationView>(R.id.iv_video_animation)?.visibility = View.GONE
        (findViewById<FcLottieAnimationView>(R.id.iv_video_animation)?.tag as? View)?.removeFromParent()
        findViewById<ImmersiveBasicInfoView>(R.id.basic_info_view)?.resetView()
    }

    open fun setIsPlaying(isPlaying: Boolean) {
        findViewById<VideoDetailPlayStateView>(R.id.play_state_view)?.setIsPlaying(isPlaying)
    }

    /**
     * STYLE_PLAYING shows the play state controls and the seek thumb and hides the info, function
     * bar and bottom bar; INVISIBLE keeps their layout space while GONE on the bottom bar does
     * not.
     */
    open fun setViewStyle(type: Int) {
        when(type) {
            STYLE_NORMAL -> {
                findViewById<VideoDetailPlayStateView>(R.id.play_state_view)?.visibility = View.GONE
                findViewById<ImmersiveBasicInfoView>(R.id.basic_info_view)?.visibility = View.VISIBLE
                findViewById<VerticalFunctionBar>(R.id.video_function_bar)?.visibility = View.VISIBLE
                currentViewStyle = STYLE_NORMAL
                findViewById<SeekBarExt>(R.id.progress_bar)?.setShowThumb(false)
                findViewById<LinearLayout>(R.id.ll_detail_bottom)?.visibility = View.VISIBLE
            }
            STYLE_PLAYING -> {
                findViewById<VideoDetailPlayStateView>(R.id.play_state_view)?.visibility = View.VISIBLE
                findViewById<ImmersiveBasicInfoView>(R.id.basic_info_view)?.visibility = View.INVISIBLE
                findViewById<VerticalFunctionBar>(R.id.video_function_bar)?.visibility = View.INVISIBLE
                currentViewStyle = STYLE_PLAYING
                findViewById<SeekBarExt>(R.id.progress_bar)?.setShowThumb(true)
                findViewById<LinearLayout>(R.id.ll_detail_bottom)?.visibility = View.GONE
            }
        }
    }

    /**
     * Both times are in milliseconds and are forwarded unchanged to the play state view.
     */
    open fun updatePlayTime(currentTimeMills: Long, totalTimeMills: Long) {
        findViewById<VideoDetailPlayStateView>(R.id.play_state_view)?.updatePlayTime(currentTimeMills, totalTimeMills)
    }
}

/**
 * Delay in milliseconds for postDelayed: 10 * 1000 = 10000.
 */
private const val LARGE_GOODS_SHOW_DELAYED = 10 * 1000L
