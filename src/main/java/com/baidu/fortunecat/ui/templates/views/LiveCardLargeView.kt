/*
 * Renders a large live-stream card from a LiveCardEntity. Assigning the entity fills the cover,
 * title, author name, fan count and avatar in the inflated layout. A click on the card runs the
 * optional callback, logs a click event and opens the detail page, while a click on the user-info
 * row opens the author's page. With auto-measure on, the height follows the width by a fixed
 * ratio. A video wrapper is built on first access, placed right above the cover and clipped to the
 * card's rounded corners.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FcLottieAnimationView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.ui.templates.redirectUserCenter
import com.baidu.fortunecat.utils.extensions.dp2px

// Width / height ratio of the card when measured automatically
private const val WH_RATE = 1.407f

class LiveCardLargeView : FrameLayout {
    private var videoPlayerWrapperRef: FrameLayout? = null

    /**
     * Each assignment rebinds every view, and a null entity passes nulls through to the text
     * fields, the image loader and the avatar. The cover radius is read from corners at this
     * moment, falling back to 5dp, so corners must be set before the entity for the cover to use
     * it.
     */
    var liveCardEntity: LiveCardEntity? = null
        set(value) {
            field = value
            NetImgUtils.mInstance.displayRoundImage(
                value?.cover?.imageUrl,
                findViewById(R.id.iv_cover),
                COMMON_IMAGE_PLACEHOLDER_DRAWABLE,
                corners ?: dp2px(5).toFloat()
            )
            findViewById<TextView>(R.id.tv_title)?.apply {
                text = value?.title
            }
            findViewById<TextView>(R.id.tv_name)?.apply {
                text = value?.author?.name
            }
            findViewById<LiveRoomFanNumberView>(R.id.fans_num)?.apply {
                liveCardEntity = value
            }
            // Only the live status gets the animated-border avatar. Any other status, including a
            // null entity, gets the normal avatar.
            if (value?.liveStatus == LIVE_STATUS_ING) {
                findViewById<AnchorAvatarView>(R.id.iv_avatar)?.apply {
                    updateStatue(
                        ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG,
                        userEntity = value.author,
                        userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.SMALL
                    )
                }
            } else {
                findViewById<AnchorAvatarView>(R.id.iv_avatar)?.apply {
                    updateStatue(
                        ANCHOR_AVATAR_NORMAL,
                        userEntity = value?.author,
                        userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.SMALL
                    )
                }
            }
        }

    /**
     * GONE removes the row from layout, so the card's other children reclaim its space instead of
     * leaving a blank area.
     */
    var showUserInfo: Boolean = true
        set(value) {
            if (value) {
                findViewById<LinearLayout>(R.id.user_info_layout)?.apply {
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<LinearLayout>(R.id.user_info_layout)?.apply {
                    visibility = View.GONE
                }
            }
            field = value
        }

    /**
     * Assigning null is ignored and keeps the previous radius. The radius is applied only to
     * backgrounds that are GradientDrawable; other backgrounds stay as they are.
     */
    var corners: Float? = null
        set(value) {
            if (value != null) {
                field = value
                // 需要适配圆角
                (findViewById<NetImgView>(R.id.iv_cover)?.background as? GradientDrawable)?.apply {
                    cornerRadius = value
                }
                (findViewById<View>(R.id.mask_view)?.background as? GradientDrawable)?.apply {
                    cornerRadius = value
                }
            }
        }

    /**
     * When false, onMeasure passes the parent's specs through unchanged and never resizes the mask
     * view.
     */
    var isAutoMeasure: Boolean = true

    var onClickCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        // The layout is inflated into this view itself, so every findViewById here and in the
        // setters searches the inflated children.
        inflate(context, R.layout.view_live_card_large, this@LiveCardLargeView)
        setOnClickListener {
            onClickCallback?.invoke()
            // The steps run in a fixed order: the callback first, then the click log, then the
            // navigation to the detail page.
            FortuneCatUbcUtils.mInstance.ubcEventClk(
                liveCardEntity?.ubcFrom,
                "",
                FortuneCatUbcUtils.mInstance.switchContentType(liveCardEntity)
            )
            redirectDetailPage(context, liveCardEntity)
        }
        findViewById<LinearLayout>(R.id.user_info_layout)?.setOnClickListener {
            context.redirectUserCenter(liveCardEntity?.author)
        }
        // The lottie lookup runs on the fan-number view, so it finds the animation inside that
        // view and fixes its width at 19dp.
        findViewById<LiveRoomFanNumberView>(R.id.fans_num)?.apply {
            findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.apply {
                layoutParams?.apply {
                    width = dp2px(19)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if(isAutoMeasure){
            // The width's size is used whatever its mode. For example, 704 px wide gives an exact
            // height of 704 / 1.407 ≈ 500 px and a mask of 250 px. An UNSPECIFIED width of 0
            // yields a height of 0.
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = (width / WH_RATE).toInt()
            val finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            // The mask's height is changed before super.onMeasure, so the children are measured
            // with half of the derived card height.
            findViewById<View>(R.id.mask_view)?.apply {
                this.layoutParams?.height = height / 2
            }
            super.onMeasure(widthMeasureSpec, finalHeightMeasureSpec)
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * The wrapper is created and added only on the first read. Later reads return the cached
     * instance without adding it again.
     */
    val videoPlayerWrapper: ViewGroup?
        get() {
            if (videoPlayerWrapperRef == null) {
                videoPlayerWrapperRef =
                    FrameLayout(context).apply {
                        layoutParams =
                            LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT
                            )
                    }
                videoPlayerWrapperRef?.outlineProvider =
                    object : ViewOutlineProvider() {
                        override fun getOutline(
                            view: View?,
                            outline: Outline?
                        ) {
                            val rectGlobalVisible = Rect()
                            view?.getGlobalVisibleRect(rectGlobalVisible)
                            // The outline uses this card's measured size, not the wrapper's. It
                            // uses the same radius as the cover, with the same 5dp fallback.
                            val rectView = Rect(0, 0, measuredWidth, measuredHeight)
                            outline?.alpha = 0.01f
                            outline?.setRoundRect(rectView, corners ?: dp2px(5).toFloat())
                        }
                    }
                // With clipToOutline set, anything added to the wrapper, such as a player surface,
                // is cut to the rounded rectangle.
                videoPlayerWrapperRef?.clipToOutline = true
                // Insert the wrapper right above the cover image
                val index =
                    (findViewById<FrameLayout>(R.id.root_view)?.indexOfChild(
                        findViewById<NetImgView>(
                            R.id.iv_cover
                        )
                    )) ?: 0
                // If the cover is not a direct child of root_view, indexOfChild returns -1 and the
                // wrapper goes in at index 0. If root_view is absent, nothing is added but the
                // wrapper is still cached and returned.
                findViewById<FrameLayout>(R.id.root_view)?.addView(videoPlayerWrapperRef, index + 1)
            }
            return videoPlayerWrapperRef
        }
}
