/*
 * Renders one CouponEntity as a coupon card. Assigning couponEntity runs updateData, which fills
 * in the expiry date, spend threshold and received badge. It then draws the amount either as a
 * reduction value or as a discount figure, depending on the coupon type. Values of 10000 or more
 * are shortened by formatToWan, and the length of the resulting string picks the font sizes and
 * string resources.
 */
package com.baidu.fortunecat.ui.live.coupon

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.utils.extensions.saveTwoDecimalAndSubZero

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LiveCouponInfoView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun checkCouponStatus() {
        val completeIconView = findViewById<FCImageView>(R.id.ic_already_received)
        // Status 1 shows the received badge; any other status, or no entity, hides it.
        completeIconView?.visibility = if (couponEntity?.status == 1) View.VISIBLE else View.GONE
    }

    private fun formatToWan(number: Float?): String {
        return number?.let {
            // Below 10000 the number is formatted as is; otherwise it is divided first, so 25000
            // becomes 2.5 before formatting and gets the 万 suffix. A null input yields "0".
            if (number < 10000) {
                number.saveTwoDecimalAndSubZero()
            } else {
                (number / 10000f).saveTwoDecimalAndSubZero() + "万"
            }
        } ?: 0.toString()
    }

    private fun setDiscountText() {
        findViewById<TextView>(R.id.discount_symbol)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.rmb_symbol)?.visibility = View.GONE
        val discountStr =
            couponEntity?.discount?.toFloat().saveTwoDecimalAndSubZero()
        // Single-character discounts use one 36.5 dip size; longer ones, such as "8.5", draw the
        // first character at 36 dip and the rest at 20 dip through spans.
        if (discountStr.length <= 1) {
            findViewById<TextView>(R.id.coupon_number)?.text = discountStr
            findViewById<TextView>(R.id.coupon_number)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.5f)
        } else {
            val discountStrBuilder = SpannableString(discountStr)
            discountStrBuilder.setSpan(
                AbsoluteSizeSpan(36, true), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            discountStrBuilder.setSpan(
                AbsoluteSizeSpan(20, true), 1, discountStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.coupon_number)?.text = discountStrBuilder
        }
    }

    private fun setExpireTime() {
        // A null etime returns early and leaves the previous date text; otherwise the value is
        // read as epoch milliseconds, as Date(long) expects.
        val eTimeStamp = couponEntity?.etime ?: return
        val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        val dateStr = dateFormat.format(Date(eTimeStamp))
        findViewById<TextView>(R.id.expired_date)?.text =
            resources.getString(R.string.live_coupon_expired_date, dateStr)
    }

    private fun setReductionText() {
        findViewById<TextView>(R.id.rmb_symbol)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.discount_symbol)?.visibility = View.GONE
        val couponValue = couponEntity?.value
        val couponNumberView = findViewById<TextView>(R.id.coupon_number)
        val currentTextSize: Float
        // Strings of up to three characters, such as "500", get 38.2 dip; longer strings such as
        // "1.5万" drop to 28.7 dip.
        if (formatToWan(couponValue?.toFloat()).length <= 3) {
            currentTextSize = 38.2f
        } else {
            currentTextSize = 28.7f
        }
        couponNumberView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentTextSize)
        couponNumberView?.text = formatToWan(couponValue?.toFloat())
    }

    private fun setThresholdText() {
        val threshold = couponEntity?.threshold ?: return
        val thresholdStr = formatToWan(threshold.toFloat())
        val thresholdView = findViewById<TextView>(R.id.coupon_threshold)
        // Strings of up to four characters use live_coupon_threshold and longer ones use
        // live_coupon_threshold_short; a null threshold returned early above and kept the old
        // text.
        thresholdView?.text = if (thresholdStr.length <= 4) resources.getString(
            R.string.live_coupon_threshold,
            thresholdStr
        )
        else resources.getString(R.string.live_coupon_threshold_short, thresholdStr)
    }

    private fun setupView() {
        inflate(context, R.layout.view_live_coupon_info_view, this)
    }

    var couponEntity: CouponEntity? = null
        set(value) {
            // Each assignment, even of null or of the same entity, refreshes all views through
            // updateData.
            field = value
            updateData()
        }

    /**
     * 根据优惠券信息更新View信息
     */
    private fun updateData() {
        setExpireTime()
        setThresholdText()
        checkCouponStatus()
        // Types other than 1 and 2 leave the amount and symbol views as they were.
        val couponType = couponEntity?.type
        when (couponType) {
            /**抵用券*/
            1 -> {
                setReductionText()
            }
            /**折扣券*/
            2 -> {
                setDiscountText()
            }

            else -> {
            }
        }
    }
}
