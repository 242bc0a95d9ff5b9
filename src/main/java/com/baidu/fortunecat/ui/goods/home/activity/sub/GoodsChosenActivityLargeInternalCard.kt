/*
 * Shows one goods item as a square card that can be tapped, inside a larger theme card. Setting
 * goodsCardEntity hands the cover view and the two price views to setGoodsBasicInfo. A click opens
 * the goods detail page by skuId and sends a click event tagged with themeCardId. Nothing here
 * derives themeCardId, so the parent must set it separately.
 */
package com.baidu.fortunecat.ui.goods.home.activity.sub

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.startGoodsDetailActivity
import com.baidu.fortunecat.ui.goods.home.GOODS_LARGE_CARD_INTERNAL_WIDTH
import com.baidu.fortunecat.ui.goods.home.getSmallCardLayoutParams
import com.baidu.fortunecat.ui.goods.home.setGoodsBasicInfo
import com.baidu.fortunecat.ui.utils.RateLayout

/**
 * 主打卡 内部 正方形 卡片 包含 商品图 + 两个 价格 textview
 */
class GoodsChosenActivityLargeInternalCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null): FrameLayout(context, attrs) {

    init {
        setupView()
    }

    var goodsCardEntity: GoodsCardEntity? = null
        set(value) {
            // A null value is passed on as is, so setGoodsBasicInfo receives null along with the
            // three views.
            field = value
            setGoodsBasicInfo(
                value,
                findViewById(R.id.goods_cover),
                findViewById(R.id.tv_price),
                findViewById(R.id.tv_original_price)
            )
        }

    //埋点用的 主题卡 ID
    var themeCardId: String? = null

    private fun setupView() {
        inflate(context, R.layout.goods_chosen_activity_large_internal_card, this)
        setOnClickListener {
            // The click event is still sent when there is no entity or skuId; in that case only
            // the detail page is skipped.
            goodsCardEntity?.skuId?.let { id ->
                context.startGoodsDetailActivity(id)
            }

            FortuneCatUbcUtils.mInstance.goodsHomeThemeCardUbcEvent(
                    "3279",
                    "clk",
                    "commodity",
                    themeCardId)
        }
        // This must follow inflation so that rl_layout can be found; if the layout lacks that
        // view, the null check skips the assignment.
        findViewById<RateLayout>(R.id.rl_layout)?.layoutParams = getSmallCardLayoutParams(
            GOODS_LARGE_CARD_INTERNAL_WIDTH
        )
    }

    /**
     * With a ratio of 1 the height always equals the measured width; for example, 300 px wide
     * gives 300 px tall.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
            (MeasureSpec.getSize(widthMeasureSpec) / CHOSEN_LARGE_CARD_WIDTH_HEIGHT_RATIO).toInt(),
            MeasureSpec.EXACTLY
        ))
    }

}

/**
 * 主题精选的 大卡片 内部 正方形 比例 1:1
 */
const val CHOSEN_LARGE_CARD_WIDTH_HEIGHT_RATIO = 1f
