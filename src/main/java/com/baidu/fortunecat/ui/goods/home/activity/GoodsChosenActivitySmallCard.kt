/*
 * Shows a themed section as a small card with two products side by side. Setting
 * goodsSectionEntity fills the title image, the subtitle and both product slots through
 * setGoodsBasicInfo. Tapping either half opens the detail page of that product and sends a click
 * event. onMeasure fixes the height from the width.
 */
package com.baidu.fortunecat.ui.goods.home.activity

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.GoodsSectionEntity
import com.baidu.fortunecat.ui.goods.home.setGoodsBasicInfo
import com.baidu.fortunecat.ui.goods.home.cardWidth
import com.baidu.fortunecat.ui.goods.home.getChosenSmallCardLayoutParams
import com.baidu.fortunecat.ui.goods.home.getSmallCardLayoutParams
import com.baidu.fortunecat.ui.startGoodsDetailActivity
import com.baidu.fortunecat.utils.extensions.dp2px
import kotlinx.android.synthetic.main.goods_chosen_activity_small_card.view.*

class GoodsChosenActivitySmallCard : FrameLayout {

    var goodsSectionEntity: GoodsSectionEntity? = null
        set(value) {
            // The field is stored first so that the click listeners, which read the product list
            // only when tapped, see the current section.
            field = value
            value?.title?.apply {
                val url = this.imageUrl
                if (!url.isNullOrEmpty()) {
                    NetImgUtils.mInstance.displayImage(url, iv_title, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
                }
            }

            tv_subtitle?.text = value?.subTitle

            setGoodsListInfo(value?.product)
        }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setupView()
    }

    private fun setGoodsListInfo(goodsList: List<GoodsCardEntity>?) {
        // Needs at least two products and uses only the first two. A shorter or null list leaves
        // both slots as they were.
        if (!goodsList.isNullOrEmpty() && goodsList.size > 1) {
            val leftProduct = goodsList.getOrNull(0)
            setGoodsBasicInfo(leftProduct, goods_left_cover, tv_left_price, tv_left_original_price)

            val rightProduct = goodsList.getOrNull(1)
            setGoodsBasicInfo(rightProduct, goods_right_cover, tv_right_price, tv_right_original_price)
        }
    }


    private fun setupView() {
        inflate(context, R.layout.goods_chosen_activity_small_card, this)

        // The width left after 54 dp is split 46/54 between the two slots. For example, cardWidth
        // 499 with dp2px(54) = 162 gives 155 px and 181 px. Only the right slot gets the extra 11
        // dp top margin.
        rl_left_layout?.layoutParams = getSmallCardLayoutParams(((cardWidth - dp2px(54)) * 0.46).toInt())
        rl_right_layout?.layoutParams = getChosenSmallCardLayoutParams(((cardWidth - dp2px(54)) * 0.54).toInt())

        // A missing or empty skuId skips navigation, but the click event is still reported with
        // the section id.
        ll_left?.setOnClickListener {
            val skuId = goodsSectionEntity?.product?.getOrNull(0)?.skuId
            if (!skuId.isNullOrEmpty()) {
                context?.startGoodsDetailActivity(skuId)
            }

            FortuneCatUbcUtils.mInstance.goodsHomeThemeCardUbcEvent(
                    "3279",
                    "clk",
                    "commodity",
                    goodsSectionEntity?.id
            )
        }

        // Same as the left slot, but for the second product in the list.
        ll_right?.setOnClickListener {
            val skuId = goodsSectionEntity?.product?.getOrNull(1)?.skuId
            if (!skuId.isNullOrEmpty()) {
                context?.startGoodsDetailActivity(skuId)
            }

            FortuneCatUbcUtils.mInstance.goodsHomeThemeCardUbcEvent(
                    "3279",
                    "clk",
                    "commodity",
                    goodsSectionEntity?.id
            )
        }
    }

    // Height is forced to width / 1.45. For example, 499 px wide gives 344 px.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) / CHOSEN_SMALL_CARD_WIDTH_HEIGHT_RATIO).toInt(), MeasureSpec.EXACTLY))
    }
}

// 宽高比
const val CHOSEN_SMALL_CARD_WIDTH_HEIGHT_RATIO = 1.45f
