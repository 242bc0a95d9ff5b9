/*
 * Shows a large recommended-goods card on the immersive detail page. The constructors inflate its
 * layout, so the entity setter can bind the cover, title and price as soon as the view exists. A
 * click anywhere on the card opens goods detail using the entity's skuId and the from value. The
 * close button only forwards to onCloseClickCallback.
 */
package com.baidu.fortunecat.ui.detail.immersive.goods

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.startGoodsDetailActivity
import com.baidu.fortunecat.ui.utils.transPriceUnit
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * 沉浸详情页 - 商品推荐大view
 */
class RelatedGoodsLargeView : FrameLayout {

    /**
     * Read at click time and passed unchanged to startGoodsDetailActivity, so it can be set at any
     * point before the user taps.
     */
    var from: String? = null

    var goodsCardEntity: GoodsCardEntity? = null
        set(value) {
            // Assigning null stores null but leaves the previous cover, title and price on screen,
            // and later clicks then do nothing.
            field = value
            value?.let {
                // The cover corners are rounded by 2dp converted to pixels, and
                // COMMON_IMAGE_PLACEHOLDER_DRAWABLE shows until the URL loads.
                NetImgUtils.mInstance.displayRoundImage(
                        it.cover?.imageUrl,
                        findViewById<NetImgView>(R.id.iv_goods_cover),
                        COMMON_IMAGE_PLACEHOLDER_DRAWABLE,
                        2.dp2px())
                findViewById<TextView>(R.id.tv_desc)?.text = it.title
                findViewById<TextView>(R.id.tv_price)?.text = it.finalPrice?.transPriceUnit()
            }
        }

    /**
     * Only invoked from the close button; the view neither hides nor removes itself.
     */
    var onCloseClickCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_immersive_detail_related_goods_large, this)

        // A missing entity or skuId makes the click a no-op instead of opening an empty detail
        // page.
        setOnClickListener {
            goodsCardEntity?.skuId?.let { goodsId ->
                context.startGoodsDetailActivity(goodsId, from)
            }
        }

        findViewById<FCImageView>(R.id.btn_close)?.setOnClickListener {
            onCloseClickCallback?.invoke()
        }
    }

}
