/*
 * Shows a themed section as a large card. Setting goodsSectionEntity loads the title image, the
 * subtitle and a row of five equally weighted sub-cards, and onMeasure fixes the height from the
 * width.
 */
package com.baidu.fortunecat.ui.goods.home.activity

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.GoodsSectionEntity
import com.baidu.fortunecat.ui.goods.home.activity.sub.GoodsChosenActivityLargeInternalCard
import com.baidu.fortunecat.utils.extensions.matchParent
import kotlinx.android.synthetic.main.goods_chosen_activity_large_card.view.*

class GoodsChosenActivityLargeCard : FrameLayout {

    var goodsSectionEntity: GoodsSectionEntity? = null
        set(value) {
            // The field must be stored before updateGoodsList runs, because each sub-card reads
            // goodsSectionEntity?.id as its themeCardId.
            field = value
            value?.title?.apply {
                val url = this.imageUrl
                if (!url.isNullOrEmpty()) {
                    NetImgUtils.mInstance.displayImage(url, card_title, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
                }
            }

            card_subtitle?.text = value?.subTitle

            updateGoodsList(value?.product)
        }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        inflate(context, R.layout.goods_chosen_activity_large_card, this)
    }

    private fun updateGoodsList(goodsList: List<GoodsCardEntity>?) {
        // Only lists with at least five items rebuild the row, and any items beyond five are
        // ignored. A shorter or null list leaves the previous sub-cards in place.
        if (!goodsList.isNullOrEmpty() && goodsList.size >= 5) {
            ll_card?.removeAllViews()
            val list = goodsList.subList(0, 5)
            list.forEach { product ->
                val card = GoodsChosenActivityLargeInternalCard(context)
                // Zero width with weight 1 splits the row evenly among the five sub-cards.
                card.layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                    weight = 1f
                }
                card.goodsCardEntity = product
                card.themeCardId = goodsSectionEntity?.id
                ll_card?.addView(card)
            }
        }
    }


    // Height is forced to width / 2.97, whatever the parent asks for. For example, 1000 px wide
    // gives 336 px.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) / CHOSEN_LARGE_CARD_WIDTH_HEIGHT_RATIO).toInt(), MeasureSpec.EXACTLY))
    }
}

// 宽高比
const val CHOSEN_LARGE_CARD_WIDTH_HEIGHT_RATIO = 2.97f
