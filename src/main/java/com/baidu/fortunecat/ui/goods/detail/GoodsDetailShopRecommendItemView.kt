/*
 * One recommended goods tile with a rounded cover image, price and title, which opens that goods'
 * detail page when tapped. Setting goodsCardEntity is how the tile refreshes, since its setter
 * redraws all three fields. The click listener reads the property at tap time, so it follows
 * whichever entity was bound last.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.startGoodsDetailActivity
import com.baidu.fortunecat.ui.utils.transPriceUnit
import com.baidu.fortunecat.utils.extensions.dp2px
import com.facebook.drawee.view.SimpleDraweeView

class GoodsDetailShopRecommendItemView : FrameLayout {
    constructor(context: Context) : super(context) {
        setupView()
    }

    /**
     * Assigning null also redraws, which clears the cover image and the title.
     */
    var goodsCardEntity: GoodsCardEntity? = null
        set(value) {
            field = value
            updateGoodsDetailData(value)
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun setupView() {
        View.inflate(context, R.layout.goods_detail_info_shop_recommend_layout, this)
            // A tap does nothing until an entity with a non-null skuId is bound.
            setOnClickListener {
            goodsCardEntity?.let {goodsCardEntity ->
                goodsCardEntity.skuId?.let {skuId ->
                    context?.let {
                        it.startGoodsDetailActivity(skuId)
                    }
                }
            }
        }
    }

    private fun updateGoodsDetailData(goodsCardEntity: GoodsCardEntity?) {
        // With no cover or URL the image is cleared, so a reused view does not keep its previous
        // picture.
        goodsCardEntity?.cover?.let { cover ->
            cover.imageUrl?.let {coverUrl ->
                NetImgUtils.mInstance.displayRoundImage(coverUrl, findViewById<SimpleDraweeView>(R.id.iv_goods_detail_cover),
                    COMMON_IMAGE_PLACEHOLDER_DRAWABLE, 8.dp2px().toFloat(), 8.dp2px().toFloat(),
                    8.dp2px().toFloat(), 8.dp2px().toFloat())
            }

        }
        if (goodsCardEntity?.cover?.imageUrl == null) {
            findViewById<SimpleDraweeView>(R.id.iv_goods_detail_cover)?.setImageURI(null as String?)
        }
        // The formatted price gets one leading space before it is shown.
        findViewById<TextView>(R.id.goods_detail_price)?.text = transPriceUnit(goodsCardEntity?.finalPrice).let {" $it"}
        // A null entity or title empties the name text.
        findViewById<TextView>(R.id.goods_detail_name)?.text = goodsCardEntity?.title
    }
}
