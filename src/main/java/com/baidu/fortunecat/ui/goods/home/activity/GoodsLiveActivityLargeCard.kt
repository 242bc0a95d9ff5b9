/*
 * Shows a wide live-stream promo card: a title image, a subtitle, a live-status tag and a row of
 * five product thumbnails. Assigning liveSectionEntity fills all of these in one pass, and the
 * setter delegates the thumbnails to setLiveBasicInfo and setImageUrl. Each constructor first
 * calls setupView, which inflates the layout and sizes the five thumbnail slots, so the setter's
 * findViewById lookups depend on that step having run. onMeasure locks the height to the width
 * through a fixed ratio, and a tap opens the live room for whatever entity is assigned at that
 * moment.
 */
package com.baidu.fortunecat.ui.goods.home.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.LiveSectionEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.modelconst.LIVE_STATUS_TRAILER
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.goods.home.GoodsLiveTagView
import com.baidu.fortunecat.ui.goods.home.LARGE_CARD_INTERNAL_WIDTH
import com.baidu.fortunecat.ui.goods.home.getSmallCardLayoutParams
import com.baidu.fortunecat.ui.goods.home.jumpToLiveRoom
import com.baidu.fortunecat.ui.utils.RateLayout
import com.baidu.fortunecat.utils.extensions.dp2px

class GoodsLiveActivityLargeCard : FrameLayout {

    var liveSectionEntity: LiveSectionEntity? = null
        set(value) {
            // The field is stored before any view is touched, so the click listener in setupView
            // always reads the latest entity.
            field = value
            value?.title?.imageUrl?.let {
                // An empty title URL leaves whatever image the view already shows.
                if (it.isNotEmpty()) {
                    NetImgUtils.getMInstance().displayImage(
                        it,
                        findViewById<NetImgView>(R.id.iv_title),
                        COMMON_IMAGE_PLACEHOLDER_DRAWABLE
                    )
                }
            }

            findViewById<TextView>(R.id.tv_subtitle)?.text = value?.subTitle

            // The in-progress and trailer states are both forwarded to the tag view, and any other
            // value, including a null entity, hides the tag.
            when (value?.liveStatus) {
                LIVE_STATUS_ING -> {
                    findViewById<GoodsLiveTagView>(R.id.live_ing)?.liveStatus = LIVE_STATUS_ING
                }
                LIVE_STATUS_TRAILER -> {
                    findViewById<GoodsLiveTagView>(R.id.live_ing)?.liveStatus = LIVE_STATUS_TRAILER
                }
                else -> {
                    findViewById<GoodsLiveTagView>(R.id.live_ing)?.visibility = View.GONE
                }
            }

            // The whole entity is passed here, so the product count check happens inside
            // setLiveBasicInfo.
            setLiveBasicInfo(value)
        }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    /**
     * Only a null URL or a null view is skipped here, so an empty string is still handed to
     * displayImage.
     */
    private fun setImageUrl(imageView: NetImgView?, imageUrl: String?) {
        if (imageUrl == null) {
            return
        }
        imageView?.let {
            NetImgUtils.getMInstance().displayImage(
                imageUrl,
                it,
                COMMON_IMAGE_PLACEHOLDER_DRAWABLE
            )
        }
    }

    private fun setLiveBasicInfo(liveSectionEntity: LiveSectionEntity?) {
        // Thumbnails are drawn only when there are at least five products, because the layout has
        // exactly five slots. With four products none are drawn, and with seven only indices 0 to
        // 4 are used. That check keeps every getOrNull below within bounds.
        if (!liveSectionEntity?.product.isNullOrEmpty() && (liveSectionEntity?.product?.size
                ?: 0) >= 5
        ) {
            setImageUrl(
                findViewById<NetImgView>(R.id.iv_first_view),
                liveSectionEntity?.product?.getOrNull(0)?.imageUrl
            )
            setImageUrl(
                findViewById<NetImgView>(R.id.iv_second_view),
                liveSectionEntity?.product?.getOrNull(1)?.imageUrl
            )
            setImageUrl(
                findViewById<NetImgView>(R.id.iv_three_view),
                liveSectionEntity?.product?.getOrNull(2)?.imageUrl
            )
            setImageUrl(
                findViewById<NetImgView>(R.id.iv_four_view),
                liveSectionEntity?.product?.getOrNull(3)?.imageUrl
            )
            setImageUrl(
                findViewById<NetImgView>(R.id.iv_five_view),
                liveSectionEntity?.product?.getOrNull(4)?.imageUrl
            )
        }
    }

    private fun setupView() {
        inflate(context, R.layout.goods_live_activity_large_card, this)
        // The first slot gets only the shared width, while the other four also get 5.67dp as a
        // second argument.
        findViewById<RateLayout>(R.id.rl_one_layout)?.layoutParams =
            getSmallCardLayoutParams(LARGE_CARD_INTERNAL_WIDTH)
        findViewById<RateLayout>(R.id.rl_two_layout)?.layoutParams =
            getSmallCardLayoutParams(LARGE_CARD_INTERNAL_WIDTH, 5.67f.dp2px())
        findViewById<RateLayout>(R.id.rl_three_layout)?.layoutParams =
            getSmallCardLayoutParams(LARGE_CARD_INTERNAL_WIDTH, 5.67f.dp2px())
        findViewById<RateLayout>(R.id.rl_four_layout)?.layoutParams =
            getSmallCardLayoutParams(LARGE_CARD_INTERNAL_WIDTH, 5.67f.dp2px())
        findViewById<RateLayout>(R.id.rl_five_layout)?.layoutParams =
            getSmallCardLayoutParams(LARGE_CARD_INTERNAL_WIDTH, 5.67f.dp2px())
        this.setOnClickListener {
            // Rapid repeat taps are dropped before navigation, so one tap opens the live room
            // once.
            if (isFastClick()) {
                return@setOnClickListener
            }
            context.jumpToLiveRoom(liveSectionEntity)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored and the height is forced to exactly width / 3.44.
        // For example, a width of 1032px gives a height of 300px.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
                (View.MeasureSpec.getSize(widthMeasureSpec) / LIVE_LARGE_CARD_WIDTH_HEIGHT_RATIO).toInt(),
                View.MeasureSpec.EXACTLY
            )
        )
    }

}

const val LIVE_LARGE_CARD_WIDTH_HEIGHT_RATIO = 3.44f // 宽高比
