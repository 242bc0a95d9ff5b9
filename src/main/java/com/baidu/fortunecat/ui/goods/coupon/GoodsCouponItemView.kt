/*
 * Shows one coupon as a card inside a FrameLayout and handles taps on it. Assigning couponEntity
 * drives everything: setCouponStyle chooses colours, stamps, button text and a click action from
 * the entity's fullStatus and the type passed in, and then initCouponInfo fills in amounts, dates
 * and usage text. Every tap passes a login check before its action runs. In claim mode, getCoupon
 * calls the server, updates the entity, posts GetCouponEvent before and after the request, and
 * reports the new status through itemChangedCb. In selection mode (type 1), taps toggle the check
 * box and report through itemSelectedCb instead.
 */
package com.baidu.fortunecat.ui.goods.coupon

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.bean.CouponReceiveResult
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsDetailReceiveCoupon
import com.baidu.fortunecat.model.COUPON_PLATFORM_TYPE_PLATFORM
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.utils.toSwanByPath
import com.baidu.fortunecat.utils.extensions.backgroundResource
import com.baidu.fortunecat.utils.extensions.saveTwoDecimalAndSubZero

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.view_goods_coupon_full.view.*

import org.greenrobot.eventbus.EventBus

/**
 * These are values for the type constructor argument. setCouponStyle compares type with 1, so any
 * other value, including the default 0, gets the claim-and-use layout.
 */
const val COUPON_ITEM_TYPE_RECEIVE = 0 //可领取
const val COUPON_ITEM_TYPE_USE = 1 //可使用

/**
 * Only this custom constructor exists, so the view can be created only from code; the annotation
 * silences the lint warning about the missing standard view constructors.
 */
@SuppressLint("ViewConstructor")
class GoodsCouponItemView(
    context: Context,
    private val relatedGoods: GoodsCardEntity?,
    private val type: Int = 0,
    private val itemChangedCb: ((position: Int, status: Int) -> Unit)? = null,
    private val itemSelectedCb: ((position: Int) -> Unit)? = null
) : FrameLayout(context) {

    /**
     * The setter applies styling before it fills in the text, and setCouponStyle reads both this
     * field and isRecommend. isRecommend must therefore be set before the entity is assigned if it
     * is to affect the stamp. Assigning null leaves whatever the view showed last.
     */
    var couponEntity: CouponEntity? = null
        set(value) {
            field = value
            if (value == null) return
            setCouponStyle(status = value.fullStatus)
            initCouponInfo(entity = value)
        }

    var isRecommend: Boolean = false
    /**
     * This index is passed back through both callbacks. The owner sets it, and this view never
     * changes it.
     */
    var position: Int = 0

    init {
        setupView()
    }

    /**
     * Returns "0" for null. Values under 10000 are formatted as they are; larger ones are divided
     * by 10000 and given the 万 suffix, so 25000 is formatted from 2.5.
     */
    private fun formatToWan(value: Float?): String {
        if (value == null) {
            return "0"
        }
        return if (value < 10000) {
            value.saveTwoDecimalAndSubZero()
        } else {
            ((value / 10000).saveTwoDecimalAndSubZero() + "万")
        }
    }

    private fun initCouponInfo(entity: CouponEntity) {
        val uniformType = if (entity.platformType == COUPON_PLATFORM_TYPE_PLATFORM) {
            "平台"
        } else {
            "店铺"
        }
        // Type 1 shows an amount with a currency symbol. Every other type is treated as a discount
        // and shows the discount field instead.
        if (entity.type == 1) {
            coupon_type?.text = uniformType + "满减券"
            coupon_rmb_symbol?.visibility = View.VISIBLE
            coupon_discount_symbol?.visibility = View.GONE
            val formatValue = formatToWan(entity.value.toFloat())
            // Results longer than four characters get the smaller font, so a five-character string
            // such as "12.5万" is drawn at 16dp and "500" is drawn at 29dp.
            if (formatValue.length > 4) {
                coupon_value?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            } else {
                coupon_value?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29f)
            }
            coupon_value?.text = formatValue
        } else {
            coupon_type?.text = uniformType + "折扣券"
            coupon_discount_symbol?.visibility = View.VISIBLE
            coupon_rmb_symbol?.visibility = View.GONE
            // 保留两位小数并去掉末尾的0
            coupon_value?.text =
                    entity.discount.toFloat().saveTwoDecimalAndSubZero()
            coupon_value?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29f)
        }
        coupon_title?.text = entity.title

        // stime and etime are passed to Date, so they are epoch milliseconds. The pattern is
        // fixed, and the explicit Locale.CHINA keeps the formatting from depending on the device
        // locale.
        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        val startDate = sdf.format(Date(entity.stime))
        val endDate = sdf.format(Date(entity.etime))
        // Once the start time has passed, only the end date is shown; before that, the full
        // start-to-end period is shown.
        if (System.currentTimeMillis() > entity.stime) {
            coupon_expire_date?.text =
                    resources.getString(R.string.live_coupon_expired_date, endDate)
        } else {
            coupon_expire_date?.text = resources.getString(
                R.string.goods_detail_coupon_using_period,
                startDate, endDate
            )
        }

        // A null description and an empty one both hide the instruction text.
        if (entity.useDesc?.isNotEmpty() == true) {
            instruction_content?.visibility = View.VISIBLE
            instruction_content?.text = entity.useDesc
        } else {
            instruction_content?.visibility = View.GONE
        }
    }

    private fun selectCoupon() {
        select_button?.apply {
            // The sign of the reported value carries the new checked state: the position when
            // checked, -position - 1 (negative, also for position 0) when unchecked.
            isChecked = !isChecked
            val state = if (isChecked) {
                position
            } else {
                -position - 1
            }
            itemSelectedCb?.invoke(state)
        }
    }

    /**
     * Each call first resets the colours to the red, non-gray look and hides the stamp and the
     * hold count, then applies the branch for the mode and status. Because of this, these
     * properties do not carry over from an earlier call.
     */
    private fun setCouponStyle(status: Int) {
        val changeColorAndBgByStatus = { isGray: Boolean ->
            var topColor = ContextCompat.getColor(context, R.color.color_FD503E)
            var contentColor = ContextCompat.getColor(context, R.color.color_FD503E)
            var instructionColor = ContextCompat.getColor(context, R.color.color_FD503E)
            var bgResource = R.drawable.bg_goods_coupon_type

            if (isGray) {
                topColor = ContextCompat.getColor(context, R.color.color_B8B8B8)
                contentColor = ContextCompat.getColor(context, R.color.color_858585)
                instructionColor = ContextCompat.getColor(context, R.color.color_858585)
                bgResource = R.drawable.bg_goods_coupon_type_gray
            }

            coupon_type?.setTextColor(topColor)
            coupon_rmb_symbol?.setTextColor(topColor)
            coupon_value?.setTextColor(topColor)
            coupon_discount_symbol?.setTextColor(topColor)

            coupon_title?.setTextColor(contentColor)
            coupon_expire_date?.setTextColor(contentColor)

            instruction_content?.setTextColor(instructionColor)

            coupon_type?.backgroundResource = bgResource
        }
        changeColorAndBgByStatus(false)

        // The coupon_root listener set at the end captures this variable, so a tap runs whichever
        // action the branches below assign last.
        var onClickListener: () -> Unit = {}
        empty_stamp?.visibility = View.GONE
        coupon_hold_count?.visibility = View.INVISIBLE
        if (type == 1) { // 选择模式：显示勾选框
            coupon_button?.visibility = View.INVISIBLE
            select_button?.visibility = View.VISIBLE
            if (isRecommend) {
                empty_stamp?.visibility = View.VISIBLE
                empty_stamp?.backgroundResource = R.mipmap.ic_goods_coupon_recommend
            } else {
                empty_stamp?.visibility = View.GONE
            }
            // The check box itself takes no clicks, so taps reach coupon_root, whose action
            // toggles the box through selectCoupon.
            select_button?.isClickable = false
            onClickListener = { selectCoupon() }
        } else {
            coupon_button?.visibility = View.VISIBLE
            select_button?.visibility = View.GONE
            // 展示券已持有个数
            val receiveNum = couponEntity?.receiveNum ?: 0L
            // The hold count appears only for coupons that allow taking more and that were taken
            // at least once; for example, receiveNum 2 shows the count string with 2.
            if (couponEntity?.takeMore == true && receiveNum >= 1) {
                coupon_hold_count?.visibility = View.VISIBLE
                coupon_hold_count?.text =
                        resources.getString(R.string.goods_detail_coupon_hold_count, receiveNum)
            }

            // Statuses 0 and 3 show a button whose tap opens jumpUrl. Statuses 1 and 6 gray the
            // card and show a stamp, and for status 1 a tap also shows a toast. Status 2 shows the
            // claim button, which calls getCoupon. Any other value keeps the defaults, and a tap
            // does nothing.
            when (status) {
                0 -> {
                    coupon_button?.text = "去看看"
                    coupon_button?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_FD503E
                        )
                    )
                    coupon_button?.backgroundResource = R.drawable.bg_goods_coupon_button_hold
                    empty_stamp?.visibility = View.VISIBLE
                    empty_stamp?.backgroundResource = R.mipmap.ic_goods_coupon_available
                    coupon_root?.backgroundResource = R.mipmap.bg_coupon_full_fold

                    onClickListener = {
                        couponEntity?.jumpUrl?.apply { toSwanByPath(this) }
                        // TODO: 优惠券跳转埋点
                    }
                }
                1 -> { // 集空
                    coupon_button?.visibility = View.INVISIBLE
                    empty_stamp?.visibility = View.VISIBLE
                    changeColorAndBgByStatus(true)
                    empty_stamp?.visibility = View.VISIBLE
                    empty_stamp?.backgroundResource = R.mipmap.ic_goods_coupon_empty_stamp
                    coupon_root?.backgroundResource = R.mipmap.bg_coupon_full_gray_fold
                    onClickListener = {
                        UniversalToast.makeText(context, R.string.goods_detail_coupon_empty).showToast()
                        // TODO: 优惠券跳转埋点
                    }
                }
                2 -> {   // 可领
                    coupon_button?.text = "立即领取"
                    coupon_button?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    coupon_button?.backgroundResource = R.drawable.bg_goods_coupon_button_grab
                    empty_stamp?.visibility = View.GONE
                    coupon_root?.backgroundResource = R.mipmap.bg_coupon_full_fold
                    onClickListener = {
                        getCoupon()
                        //埋点
                    }
                }
                3 -> {     // 已领取
                    coupon_button?.text = "去使用"
                    coupon_button?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_FD503E
                        )
                    )
                    coupon_button?.backgroundResource = R.drawable.bg_goods_coupon_button_hold
                    empty_stamp?.visibility = View.VISIBLE
                    empty_stamp?.backgroundResource = R.mipmap.ic_goods_coupon_available
                    coupon_root?.backgroundResource = R.mipmap.bg_coupon_full_fold
                    onClickListener = {
                        couponEntity?.jumpUrl?.apply {
                            toSwanByPath(this)
                        }
                    }
                    //埋点
                }
                6 -> {  // 作废
                    coupon_button?.visibility = View.INVISIBLE
                    empty_stamp?.visibility = View.VISIBLE
                    changeColorAndBgByStatus(true)
                    empty_stamp?.backgroundResource = R.mipmap.ic_goods_coupon_out_of_date
                    coupon_root?.backgroundResource = R.mipmap.bg_coupon_full_gray_fold
                    onClickListener = {
                        // TODO: 优惠券跳转埋点
                    }
                }
                else -> {
                    onClickListener = {}
                }
            }
        }
        // A logged-out user is sent to login first, and the action runs only if login reports
        // success. If login fails, nothing happens.
        coupon_root?.setOnClickListener {
            if (!PassportManager.isLogin()) {
                PassportManager.login({ success: Boolean ->
                    if (success) {
                        onClickListener.invoke()
                    }
                })
            } else {
                onClickListener.invoke()
            }
        }
    }

    private fun getCoupon() {
        // A missing entity or couponId ends the call before any event is posted or any request is
        // sent.
        val couponId = couponEntity?.couponId?.toLong() ?: return
        // GetCouponEvent(true) is posted before the request, and GetCouponEvent(false) in both the
        // success callback and the error callback, so subscribers see every start matched by an
        // end.
        EventBus.getDefault().post(GetCouponEvent(true))
        // The amount sent is the coupon value multiplied by 100, so 5.0 is sent as 500.0.
        FCHttpRequestUtility.reqGoodsDetailReceiveCoupon(
            couponId,
            relatedGoods?.skuId ?: "",
            (couponEntity?.value ?: 0.0) * 100,
            { response: CouponReceiveResult ->
                EventBus.getDefault().post(GetCouponEvent(false))
                // Statuses 0 and 3 store the returned jumpUrl, status 2 adds one to receiveNum,
                // and status 6 shows the expired toast. Whatever the status, listed here or not,
                // it is then written to fullStatus and reported through itemChangedCb.
                val couponStatus = response.data.status
                when (couponStatus) {
                    0 -> {
                        couponEntity?.jumpUrl = response.data.jumpUrl
                        UniversalToast.makeText(context, R.string.goods_detail_coupon_grab_success).showToast()
                    }
                    2 -> {
                        val num = couponEntity?.receiveNum ?: 0L
                        couponEntity?.receiveNum = num + 1
                        UniversalToast.makeText(context, R.string.goods_detail_coupon_grab_success).showToast()
                    }
                    3 -> {
                        couponEntity?.jumpUrl = response.data.jumpUrl
                        UniversalToast.makeText(context, R.string.goods_detail_coupon_grab_success).showToast()
                    }
                    6 -> {
                        couponEntity?.fullStatus = couponStatus
                        UniversalToast.makeText(context, R.string.goods_detail_coupon_grab_expired).showToast()
                    }
                }
                // Within this class, styling is reapplied only when couponEntity is assigned, so
                // the new status appears on screen only after the entity is assigned again.
                couponEntity?.fullStatus = couponStatus
                itemChangedCb?.invoke(position, couponStatus)
            },
            { errorInfo: ErrorInfo ->
                if (errorInfo.errorCode == 50014) {
                    // Error code 50014 marks the entity with status 1, the gray stamped look, and
                    // reports that status. Every error, this one included, posts the closing event
                    // and shows the server's message in a toast.
                    couponEntity?.fullStatus = 1
                    itemChangedCb?.invoke(position, 1)
                }
                EventBus.getDefault().post(GetCouponEvent(false))
                UniversalToast.makeText(context, errorInfo.errorMsg).showToast()
            }
        )
    }

    private fun setupView() {
        // Inflates the layout into this FrameLayout. The synthetic view properties used in the
        // rest of the class resolve against this layout, so init runs this step first.
        inflate(context, R.layout.view_goods_coupon_full, this)
    }

    /**
     * Sets the check box state directly, without calling itemSelectedCb.
     */
    fun setIsChecked(checked: Boolean) {
        select_button?.isChecked = checked
    }
}
