/*
 * Renders one goods card inside a FrameLayout by inflating template_goods_item and pushing its
 * data into the child GoodsInfoView found by goods_info. Each property setter stores its value and
 * forwards it to that child, so values set after construction show up on the card right away. A
 * tap opens the detail page tagged with the goods-tab source, prefetches the detail info and logs
 * a click event.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailRequestManager
import com.baidu.fortunecat.ui.templates.views.GoodsInfoView

const val GOODS_FROM__GOODS_TAB="goods_tab"

class GoodsItemTemplate : FrameLayout {

    var goodsCardEntity:GoodsCardEntity?=null
    set(value) {
        field = value
        findViewById<GoodsInfoView?>(R.id.goods_info)?.run {
            this.goodsCardEntity = field
        }
    }

    /**
     * A null index is forwarded to the child as position 0.
     */
    var index:Int?=0
    set(value) {
        field = value
        findViewById<GoodsInfoView?>(R.id.goods_info)?.run {
            this.position = index?:0
        }
    }

    var showCollectData:Boolean=false
    set(value) {
        field = value
        findViewById<GoodsInfoView?>(R.id.goods_info)?.run {
            this.showCollectData = field
        }
    }

    var isShowNotInterest:Boolean = false
    set(value) {
        findViewById<GoodsInfoView?>(R.id.goods_info)?.run {
            this.isShowNotInterest = value
        }
        field = value
    }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        inflate(context,R.layout.template_goods_item,this)
        // These params are set after inflating, so the card fills the parent's width and wraps its
        // content's height.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setOnClickListener {
            redirectDetailPage(context,goodsCardEntity, from = GOODS_FROM__GOODS_TAB)
            // The prefetch runs only when the card has a skuId, while the redirect above is issued
            // regardless.
            goodsCardEntity?.skuId?.let { GoodsDetailRequestManager.requestGoodsDetailInfo(it) }
            // The click event reports only the first coupon's id and type, along with the category
            // tab from the ubc extension data.
            FortuneCatUbcUtils.mInstance.ubcEventGoodsCard("clk","",goodsCardEntity?.skuId,goodsCardEntity?.coupon?.firstOrNull()?.couponId.toString(),goodsCardEntity?.coupon?.firstOrNull()?.couponType?.toString(),goodsCardEntity?.ubcExtEntity?.cateTab?.toString())
        }
    }


}
