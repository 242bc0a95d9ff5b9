/*
 * Shows a compact live-stream promo card: a title image, a subtitle, a live-status tag and two
 * product thumbnails side by side. Assigning liveSectionEntity updates all of these, and the
 * product list goes to setLiveBasicInfo. setupView runs from both constructors before any
 * assignment can happen. It inflates the layout, splits the card width between the two thumbnail
 * slots and wires the tap that opens the live room. onMeasure derives the height from the width.
 */
package com.baidu.fortunecat.ui.goods.home.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.LiveSectionEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.modelconst.LIVE_STATUS_TRAILER
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.goods.home.cardWidth
import com.baidu.fortunecat.ui.goods.home.GoodsLiveTagView
import com.baidu.fortunecat.ui.goods.home.getSmallCardLayoutParams
import com.baidu.fortunecat.ui.goods.home.jumpToLiveRoom
import com.baidu.fortunecat.ui.goods.home.loadImageViewUrl
import com.baidu.fortunecat.ui.utils.RateLayout
import com.baidu.fortunecat.utils.extensions.dp2px

class GoodsLiveActivitySmallCard : FrameLayout {

    var liveSectionEntity: LiveSectionEntity? = null
        set(value) {
            field = value

            value?.title?.imageUrl?.let {
                if (it.isNotEmpty()) {
                    // The title is loaded through the loadImageViewUrl context extension into an
                    // FCImageView, unlike the thumbnails, which use NetImgUtils.
                    context.loadImageViewUrl(it, findViewById<FCImageView>(R.id.iv_card_title))
                }
            }

            findViewById<TextView>(R.id.tv_card_subtitle)?.text = value?.subTitle

            // Any status other than in-progress or trailer, including a null entity, hides the
            // tag.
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

            // let here is not a safe call, so a null product list still reaches setLiveBasicInfo,
            // which then does nothing.
            value?.product.let {
                setLiveBasicInfo(it)
            }
        }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setLiveBasicInfo(list: List<ImageEntity>?) {
        // Both thumbnails need at least two products, so a single product draws nothing and a
        // longer list uses only the first two. Each URL is also checked for emptiness on its own.
        if (!list.isNullOrEmpty() && list.size > 1) {
            list.getOrNull(0)?.imageUrl?.let {
                if (it.isNotEmpty()) {
                    NetImgUtils.getMInstance().displayImage(
                        it,
                        findViewById<NetImgView>(R.id.iv_left_view),
                        COMMON_IMAGE_PLACEHOLDER_DRAWABLE
                    )
                }
            }
            list.getOrNull(1)?.imageUrl?.let {
                if (it.isNotEmpty()) {
                    NetImgUtils.getMInstance().displayImage(
                        it,
                        findViewById<NetImgView>(R.id.iv_right_view),
                        COMMON_IMAGE_PLACEHOLDER_DRAWABLE
                    )
                }
            }
        }
    }

    private fun setupView() {
        inflate(context, R.layout.goods_live_activity_small_card, this)
        // Each slot gets half of what remains after 27dp is taken from cardWidth. For example,
        // with cardWidth 600px and 27dp equal to 81px, each slot gets (600 − 81) / 2. The right
        // slot also receives 7dp as a second argument.
        findViewById<RateLayout>(R.id.rl_left_layout)?.layoutParams =
            getSmallCardLayoutParams((cardWidth - 27.dp2px()) / 2)
        findViewById<RateLayout>(R.id.rl_right_layout)?.layoutParams =
            getSmallCardLayoutParams((cardWidth - 27.dp2px()) / 2, 7.dp2px())

        // Only the live_root child handles taps, not the card frame itself.
        findViewById<LinearLayout>(R.id.live_root)?.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            context.jumpToLiveRoom(liveSectionEntity)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is forced to width / 1.45, so a width of 290px measures as exactly 200px
        // tall.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
                (View.MeasureSpec.getSize(widthMeasureSpec) / LIVE_SMALL_CARD_WIDTH_HEIGHT_RATIO).toInt(),
                View.MeasureSpec.EXACTLY
            )
        )
    }

}

const val LIVE_SMALL_CARD_WIDTH_HEIGHT_RATIO = 1.45f // 宽高比
