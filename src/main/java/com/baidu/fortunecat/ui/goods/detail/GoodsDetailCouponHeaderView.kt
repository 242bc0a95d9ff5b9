/*
 * Fills the goods price header whenever goodsCardEntity is assigned: either a coupon-price layout
 * or a plain price with an optional struck-through original price, plus the sold count and a row
 * of coupon tags. inflateCoupons rebuilds that row, fitting as many tags as the measured screen
 * width allows, up to three, and wires it to a coupon list dialog. The dialog is created once and
 * passes coupon lists back through the same rebuild. noCouponCallback fires whenever a rebuild
 * finds no coupons.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.goods.coupon.GoodsCouponListDialog
import com.baidu.fortunecat.utils.extensions.backgroundResource
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.savePlainTwoDecimalAndSubZero
import com.baidu.fortunecat.utils.extensions.screenWidth
import com.baidu.fortunecat.utils.extensions.textColor
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit

class GoodsDetailCouponHeaderView: LinearLayout {
    var goodsCardEntity: GoodsCardEntity? = null
        set(value) {
            field = value

            // Assigning null stores it but leaves the previous display in place.
            value ?: return

            initGoodsInfo(value)
        }

    /**
     * Invoked on every rebuild with a null or empty list, including rebuilds coming back from the
     * dialog.
     */
    var noCouponCallback: (() -> Unit)? = null

    private var couponListDialog: GoodsCouponListDialog? = null

    constructor(context: Context): this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        setupView()
    }

    private fun setupView() {
        // Assigning flags below replaces every paint flag with strike-through alone, clearing
        // anti-aliasing, which is why it is set again right after.
        View.inflate(context, R.layout.view_goods_detail_coupon_header, this)

        // 原价加删除线效果
        findViewById<TextView>(R.id.fake_price)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // 使文字抗锯齿
        findViewById<TextView>(R.id.fake_price)?.paint?.isAntiAlias = true
    }

    private fun initGoodsInfo(card: GoodsCardEntity) {
        // A couponPrice of zero or more selects the coupon layout; a negative value selects the
        // plain layout.
        if (card.couponPrice >= 0) {
            findViewById<TextView>(R.id.fake_price)?.visibility = GONE
            findViewById<TextView>(R.id.coupon_price)?.text =
                    card.couponPrice.savePlainTwoDecimalAndSubZero()
            findViewById<LinearLayout>(R.id.ll_coupon_price)?.visibility = VISIBLE
            findViewById<TextView>(R.id.actual_price)?.visibility = VISIBLE
            findViewById<TextView>(R.id.actual_price)?.text = card.finalPrice.savePlainTwoDecimalAndSubZero()

            findViewById<TextView>(R.id.get_coupon)?.apply {
                // Here the link is red text with a red arrow and no background; the plain branch
                // uses a filled background with white text and arrow.
                background = null
                textColor = resources.getColor(R.color.color_FD503E)
                val ic_coupon = ContextCompat.getDrawable(context, R.mipmap.ic_right_arrow_red)
                ic_coupon?.setBounds(0, 0, minimumWidth, minimumHeight)
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ic_coupon, null)
            }

        } else {
            findViewById<LinearLayout>(R.id.ll_coupon_price)?.visibility = GONE
            findViewById<TextView>(R.id.actual_price)?.visibility = VISIBLE
            findViewById<TextView>(R.id.actual_price)?.text = card.finalPrice.savePlainTwoDecimalAndSubZero()
            findViewById<TextView>(R.id.get_coupon)?.apply {
                background = resources.getDrawable(R.drawable.bg_get_coupon)
                textColor = resources.getColor(R.color.color_FFFFFF)
                val ic_coupon = ContextCompat.getDrawable(context, R.mipmap.ic_right_arrow_white)
                ic_coupon?.setBounds(0, 0, minimumWidth, minimumHeight)
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ic_coupon, null)
            }

            // The original price is shown struck through only when it is nonzero and above the
            // final price: 199 against 159 shows it, 159 against 159 hides it.
            if (card.originalPrice != 0.0 && card.finalPrice < card.originalPrice) {
                findViewById<TextView>(R.id.fake_price)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.fake_price)?.text =
                        resources.getString(R.string.goods_price,
                                card.originalPrice.savePlainTwoDecimalAndSubZero())
            } else {
                findViewById<TextView>(R.id.fake_price)?.visibility = View.GONE
            }
        }

        if (card.paymentNum == 0L) {
            findViewById<TextView>(R.id.sold_count)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.sold_count)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.sold_count)?.text = resources.getString(
                    R.string.goods_detail_sold_count, toWanCharacterUnit(
                    card.paymentNum))
        }
        inflateCoupons(card.coupon)
    }

    private fun showCouponsDialog() {
        if (context == null) {
            return
        }
        // Built with the goodsCardEntity current at first open and reused afterwards even if the
        // entity is reassigned.
        if (couponListDialog == null) {
            couponListDialog = GoodsCouponListDialog(context, goodsCardEntity,
                    { coupons: List<CouponEntity>? ->
                        inflateCoupons(coupons)
                    })
        }
        couponListDialog?.show()
    }

    private fun inflateCoupons(coupons: List<CouponEntity>?) {
        // Clearing first keeps repeated calls from duplicating tags.
        removeAllCoupons()

        if (coupons.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.get_coupon_ll)?.visibility = GONE
            noCouponCallback?.invoke()
            return
        }

        findViewById<LinearLayout>(R.id.get_coupon_ll)?.visibility = VISIBLE

        findViewById<LinearLayout>(R.id.get_coupon_ll)?.setOnClickListener {
            showCouponsDialog()
        }

        var dspNum = calculateDspNum(coupons)
        if (dspNum > 3) {
            dspNum = 3
        }

        for (i in 0 until dspNum) {
            val coupon = coupons.getOrNull(i) ?: continue
            val tv = createCouponTag(coupon)
            val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            // This 4 dp margin matches the 4 dp counted per tag in calculateDspNum.
            params.marginEnd = dp2px(4)
            findViewById<LinearLayout>(R.id.coupon_list)?.addView(tv, params)
        }
    }

    private fun removeAllCoupons() {
        findViewById<LinearLayout>(R.id.coupon_list)?.removeAllViews()
    }

    private fun calculateDspNum(coupons: List<CouponEntity>): Int {
        // Pixel budget for tags: screen width minus the fixed dp spacing around the row and the
        // measured width of the label text.
        var sumLen = screenWidth - dp2px(9) * 2 - dp2px(11) - dp2px(24) - dp2px(42) - getTextLength(
                "领券")
        for (i in coupons.indices) {
            val coupon = coupons[i]
            // Each tag costs both 7 dp side paddings, its 4 dp margin and its measured name width;
            // a null name counts as empty.
            val len = dp2px(7) * 2 + dp2px(4) + getTextLength(coupon.couponName ?: "")

            sumLen -= len
            // Returns how many tags fit: with a 500 px budget and 200 px tags the budget drops to
            // 300, 100, then -100 at index 2, so two fit.
            if (sumLen < 0) {
                return i
            }
        }

        return coupons.size
    }

    private fun getTextLength(str: String): Float {
        // A fresh Paint at 12 dp matches the text size createCouponTag sets, so the estimate
        // follows the rendered tag size.
        val paint = Paint()
        paint.textSize = dp2px(12).toFloat()
        return paint.measureText(str)
    }

    private fun createCouponTag(coupon: CouponEntity): TextView {
        val tag = TextView(context).apply {
            text = coupon.couponName
            gravity = Gravity.CENTER
            includeFontPadding = false
            backgroundResource = R.mipmap.bg_goods_coupon_red_new
            // Padding and text size here must stay in step with calculateDspNum, or the fit count
            // drifts from what is drawn.
            setPadding(dp2px(7), 0, dp2px(7), 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(ContextCompat.getColor(context, R.color.color_FD503E))
        }
        return tag
    }

    private fun createShowMoreTag(): TextView {
        val tag = TextView(context).apply {
            text = ""
            gravity = Gravity.BOTTOM
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(ContextCompat.getColor(context, R.color.color_E64344))
        }
        return tag
    }
}
