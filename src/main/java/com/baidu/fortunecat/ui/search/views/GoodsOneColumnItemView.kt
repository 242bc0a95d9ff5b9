/*
 * Displays one goods card in a single-column list and sends taps to the goods detail page.
 * Assigning goodsCardEntity fills the cover, price, coupon label, title tag and payment count.
 * Null assignments are ignored, so the last card stays shown. The click listener reads
 * goodsCardEntity at tap time, so it opens the page, prefetches details by skuId and logs a click
 * for whichever card was last bound.
 */
package com.baidu.fortunecat.ui.search.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.databinding.GoodsInfoOneColumnLayoutBinding
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailRequestManager
import com.baidu.fortunecat.ui.search.getTagViewDrawable
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.ui.utils.transPriceUnit
import com.baidu.fortunecat.utils.extensions.dip2px

import kotlin.LazyThreadSafetyMode

class GoodsOneColumnItemView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * The binding is inflated and attached to this layout on first access, so the child views
     * exist only once something touches rootView.
     */
    private val rootView: GoodsInfoOneColumnLayoutBinding by lazy(LazyThreadSafetyMode.NONE) {
        val binding = GoodsInfoOneColumnLayoutBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        binding
    }

    init {
        setupView()
    }

    private fun setupView() {
        this.setOnClickListener {
            redirectDetailPage(context, goodsCardEntity, from = "goods_tab")
            // Detail info is requested only when the card has a skuId.
            goodsCardEntity?.skuId?.let { skuId ->
                GoodsDetailRequestManager.requestGoodsDetailInfo(skuId)
            }
            // The coupon id is built by string interpolation, so a card with no coupon logs the
            // text "null" rather than a null value.
            FortuneCatUbcUtils.mInstance.ubcEventGoodsCard(
                "clk",
                "",
                goodsCardEntity?.skuId,
                "${goodsCardEntity?.coupon?.firstOrNull()?.couponId}",
                goodsCardEntity?.coupon?.firstOrNull()?.couponType?.toString()
            )
        }
    }

    var goodsCardEntity: GoodsCardEntity? = null
        set(value) {
            // A null value leaves both the displayed card and the stored field untouched.
            value ?: return
            // setData runs before the field is stored, so during setData goodsCardEntity still
            // holds the previous card.
            setData(value)
            field = value
        }

    private fun setData(value: GoodsCardEntity) {
        value.cover?.imageUrl?.let {
            NetImgUtils.mInstance.displayRoundImage(
                it, rootView.cover, DARK_IMAGE_PLACEHOLDER_DRAWABLE, 4f.dip2px()
            )
        }
        // 有券后价时显示券后价，否则显示最终价格和第一张优惠券名称
        if (value.couponPrice >= 0) {
            // The test is >= 0, so a couponPrice of 0 is still shown as the coupon price. Only
            // negative values fall through to finalPrice.
            rootView.goodsPrice.text = value.couponPrice.transPriceUnit().toString()
            rootView.tvCoupon.visibility = View.GONE
            rootView.tvGoodsCouponPrice.visibility = View.VISIBLE
        } else {
            rootView.goodsPrice.text = value.finalPrice.transPriceUnit().toString()
            val textEntity = value.coupon?.firstOrNull()
            var couponNameShowing = false
            // The label shows only when the first coupon has a non-empty name. Otherwise it is set
            // to GONE explicitly, so a reused view does not keep an earlier card's label visible.
            if (textEntity?.couponName?.isNotEmpty() == true) {
                couponNameShowing = true
                rootView.tvCoupon.text = textEntity.couponName
            }
            rootView.tvCoupon.visibility = if (couponNameShowing) {
                View.VISIBLE
            } else {
                View.GONE
            }
            rootView.tvGoodsCouponPrice.visibility = View.GONE
        }
        // With no label, the title gets an empty tag. With a label, the tag colour is wordColor
        // prefixed with "#", so "FF5000" becomes "#FF5000".
        if (value.defineLabel.isNullOrEmpty()) {
            rootView.goodsName.setSingleTagAndContent("", value.title)
        } else {
            val taowordTagColor = "#" + value.wordColor
            rootView.goodsName.let {
                it.tagTextSize = 9
                it.tagTextColor = taowordTagColor
                it.setTagsBackgroundDrawable(getTagViewDrawable(value))
                it.setSingleTagAndContent(value.defineLabel ?: "", value.title)
            }
        }
        // A count of zero hides the text. Any other value, for example 35, shows "35人付款".
        if (value.paymentNum == 0L) {
            rootView.goodsPayNumber.visibility = View.GONE
        } else {
            rootView.goodsPayNumber.visibility = View.VISIBLE
            rootView.goodsPayNumber.text = "${value.paymentNum}人付款"
        }
        if (value.postage == 0.0) {
            rootView.tvFreeShipping.visibility = View.GONE
        } else {
            rootView.tvFreeShipping.visibility = View.GONE
        }
    }
}
