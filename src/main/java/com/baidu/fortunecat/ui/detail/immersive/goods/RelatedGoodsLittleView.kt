/*
 * Shows a small recommended-goods tag: a 23dp-high pill whose single text line is set from the
 * entity. A click opens goods detail using the entity's skuId and the from value.
 */
package com.baidu.fortunecat.ui.detail.immersive.goods

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.startGoodsDetailActivity
import com.baidu.fortunecat.utils.extensions.backgroundResource
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * 沉浸详情页 - 商品推荐小view
 */
class RelatedGoodsLittleView : FrameLayout {

    var from: String? = null

    var goodsEntity: GoodsCardEntity? = null
        set(value) {
            field = value
            // A Kotlin template prints null literally, so a null entity or a null des shows as "推荐
            // | null".
            findViewById<TextView>(R.id.tv_goods_name)?.text = "推荐 | ${value?.des}"
        }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_immersive_detail_related_goods_little, this)
        backgroundResource = R.drawable.bg_immersive_detail_goods_little
        // Set in the constructor so a plain addView keeps the 23dp height; a caller passing its
        // own params replaces it.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 23.dp2px())

        setOnClickListener {
            // Nothing happens until an entity with a skuId is set.
            goodsEntity?.skuId?.let { goodsId ->
                context?.startGoodsDetailActivity(goodsId, from)
            }
        }
    }

}
