/*
 * An abstract Android LinearLayout for a paid consultation checkout screen: it inflates a layout
 * chosen by the subclass, binds the shared price and pay-button views, and fills them from a
 * LiveConsultListConfInfo. formatUiByData works out the shown prices from fee, sp_fee, is_sp and
 * the coupon picked by conftype. It then compares the balance from tdService with the amount due
 * to choose the button text and set rechargeState. render copies the YY-coin flag from LiveState,
 * and every price setter uses that flag to print either a raw integer or a value divided by 100
 * with two decimals. A tap on the pay button switches to a loading state and passes rechargeState
 * to the listener; changePayButtonNormal undoes the loading state.
 */
package com.baidu.searchbox.live.consult.paylink.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.tdou.LiveTDouManagerService
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.LiveConsultPaylinkRepository
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.NumberUtils
import kotlin.jvm.JvmOverloads

/**
 * 咨询支付页的基础视图
 */
abstract class ConsultPayBaseView @JvmOverloads constructor(
        context: Context, private val onbackClickListener: View.OnClickListener? = null) : LinearLayout(context), ReduxView<LiveState> {

    /**
     * Receives rechargeState as it stood at tap time: true means the last formatUiByData found the
     * balance below the amount due.
     */
    interface PayButtonClickListener {
        fun onClick(rechargeState: Boolean)
    }

    /**
     * Fired when the platform discount row is tapped; it may be left unset, in which case taps do
     * nothing.
     */
    interface CouponEntranceClickListener {
        fun onClick()
    }

    /**
     * Holds the last info given to formatUiByData; refreshViews dereferences it with !!, so
     * formatUiByData must run first.
     */
    var currentConsultInfo: LiveConsultListConfInfo? = null

    private var mCouponEntranceClickListener: CouponEntranceClickListener? = null
    private lateinit var mRootView: View

    /// UI控件
    private var backView: View? = null
    private var consultTv: TextView? = null
    private var payButtonLayout: LinearLayout? = null
    private var payButtonText: TextView? = null
    private var payType: TextView? = null
    private var payOriginPrice: TextView? = null
    private var payAnchorDiscountPrice: TextView? = null
    private var payPlatformDiscountPrice: TextView? = null
    private var payRealPrice: TextView? = null

    private var platformDiscountTagTv: TextView? = null
    //主播折扣
    private var payAnchorDiscountLayout: LinearLayout? = null
    //平台折扣
    private var payPlatformDiscountLayout: LinearLayout? = null

    /// 音视频用户余额状态（用于切换支付按钮提示文本）。true余额不足，false余额足够
    var rechargeState = false
    /**
     * Source of the user's balance; while it is null the balance reads as 0, so any positive
     * amount due sets rechargeState to true.
     */
    var tdService: LiveTDouManagerService? = null
    private var loadingProgress: View? = null
    //是否使用yy币支付
    private var isUseYYCoin = false
    /**
     * Makes one full turn around the view centre every 500 ms and repeats until cleared; it is
     * created on its first use in changePayButtonLoading.
     */
    private val followAnim: RotateAnimation by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 500
            repeatMode = Animation.RESTART
            repeatCount = Animation.INFINITE
        }
    }

    val liveConsultPaylinkRepository: LiveConsultPaylinkRepository by lazy {
        LiveConsultPaylinkRepository()
    }

    init {
        initView()
    }

    /**
     * Looks up every shared view id in the inflated layout. An id missing from a subclass layout
     * leaves its field null, and since every setter uses ?., that row is skipped without error.
     * The subclass hook initViews runs after these lookups.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        // Runs from the constructor, before subclass property initializers, so `getLayout()` should be
        // a getter returning a constant. A backing field would still read 0 at this point.
        mRootView = LayoutInflater.from(context).inflate(getLayout(), this)
        backView = mRootView.findViewById(R.id.consult_pay_back)
        payType = mRootView.findViewById(R.id.pay_type)
        payOriginPrice = mRootView.findViewById(R.id.pay_origin)
        payAnchorDiscountPrice = mRootView.findViewById(R.id.pay_anchor_discount)
        payPlatformDiscountPrice = mRootView.findViewById(R.id.pay_platform_discount)
        payRealPrice = mRootView.findViewById(R.id.pay_real)
        backView?.setOnClickListener(onbackClickListener)
        consultTv = mRootView.findViewById(R.id.consult_tv)
        payButtonLayout = mRootView.findViewById(R.id.pay_button)
        payButtonText = mRootView.findViewById(R.id.pay_button_tv)

        payAnchorDiscountLayout = mRootView.findViewById(R.id.pay_discount_anchor_layout)
        payPlatformDiscountLayout = mRootView.findViewById(R.id.pay_discount_platform_layout)
        platformDiscountTagTv = mRootView.findViewById(R.id.pay_discount_platform_tag)
        loadingProgress = mRootView.findViewById(R.id.pay_button_loading)

        // The as? cast yields null when the loading view is not an ImageView.
        LiveUIUtils.setImageResource(loadingProgress as? ImageView, com.baidu.searchbox.live.sdk.R.drawable.liveshow_follow_loading)

        initViews()

        // The listener field is read at tap time, so setCouponEntranceClickListener can be called
        // after construction.
        payPlatformDiscountLayout?.setOnClickListener {
            mCouponEntranceClickListener?.onClick()
        }
    }

    /**
     * Disabling the layout blocks repeat taps while a payment is in progress; only
     * changePayButtonNormal turns it back on.
     */
    fun changePayButtonLoading() {
        loadingProgress?.visibility = View.VISIBLE
        payButtonText?.visibility = View.GONE
        payButtonLayout?.isEnabled = false
        loadingProgress?.startAnimation(followAnim)
    }

    fun changePayButtonNormal() {
        loadingProgress?.clearAnimation()
        payButtonLayout?.isEnabled = true
        payButtonText?.visibility = View.VISIBLE
        loadingProgress?.visibility = View.GONE
        followAnim.cancel()
    }

    abstract fun getLayout(): Int

    abstract fun initViews()


    /**
     * 计算当前用户的能量与支付所需能量差值
     */
    fun computeTdDifference(consultInfo: LiveConsultListConfInfo): Long {
        // Returns balance minus amount due, where a negative value means the balance is short.
        // Type 0 and unknown types need nothing. For type 1, the coupon price picked by conftype
        // (0 ask, 1 pay) is subtracted from sp_fee when is_sp is 1, and from fee otherwise.
        // Example: fee 100, coupon 30, balance 50 gives a need of 70 and a result of -20. The need
        // is not clamped at zero here.
        val userEnergy = tdService?.getTDouNumber() ?: 0L
        val needEnergy = when (consultInfo.type) {
            0 -> {
                0L
            }
            1 -> {
                val price = when (consultInfo.conftype) {
                    // takeIf followed by let reads the same price twice; the net result is the
                    // price when it is positive and 0 otherwise.
                    0 -> consultInfo.askCouponInfo?.price?.takeIf { it > 0 }
                            ?.let { consultInfo.askCouponInfo?.price } ?: 0
                    1 -> consultInfo.payCouponInfo?.price?.takeIf { it > 0 }
                            ?.let { consultInfo.payCouponInfo?.price } ?: 0
                    else -> 0
                }
                if (consultInfo.is_sp == 1) {
                    // The Int difference goes through a string to parseLong, with 0L as the
                    // fallback.
                    NumberUtils.parseLong((consultInfo.sp_fee - price).toString(), 0L)
                } else {
                    NumberUtils.parseLong((consultInfo.fee - price).toString(), 0L)
                }
            }
            else -> {
                0L
            }
        }
        return userEnergy - needEnergy
    }


    /**
     * 根据参数进行UI的呈现
     */
    fun formatUiByData(consultInfo: LiveConsultListConfInfo, payType: EnumPayType) {
        // Stored first so that refreshViews can redraw later from the same data.
        currentConsultInfo = consultInfo
        setPayType(tdService?.getTDouNumber() ?: 0L)
        var discountPrice = 0
        var platformDiscountTag: String? = ""
        when {
            // Only conftype 0 and 1 pick a coupon; any other value leaves discountPrice at 0 and
            // the tag empty.
            consultInfo.conftype == 0 -> {
                if (consultInfo.askCouponInfo?.price ?: 0 > 0) {
                    discountPrice = consultInfo.askCouponInfo?.price!!
                    platformDiscountTag = consultInfo.askCouponInfo?.couponType
                }
            }
            consultInfo.conftype == 1 -> {
                if (consultInfo.payCouponInfo?.price ?: 0 > 0) {
                    discountPrice = consultInfo.payCouponInfo?.price!!
                    platformDiscountTag = consultInfo.payCouponInfo?.couponType
                }
            }
        }
        // This step can only show the tag; hiding it is done only by setPlatformDiscountTagTv.
        if (discountPrice > 0) {
            if (!TextUtils.isEmpty(platformDiscountTag)) {
                platformDiscountTagTv?.visibility = View.VISIBLE
                platformDiscountTagTv?.text = "已自动选择${platformDiscountTag}折优惠券"
            }
        }
        var anchorDiscountPrice = 0
        var platformDiscount = 0
        // Despite its name, realPrice is the list fee, which is later shown as the original price.
        // Example with fee 100, sp_fee 80 and coupon 30: if is_sp is 1, the anchor discount is 20
        // and the amount due is 50; if is_sp is 0, the amount due is 70 and the anchor row shows
        // minus 0. A coupon larger than the price clamps the amount due to 0.
        val realPrice = consultInfo.fee
        val spFee = consultInfo.sp_fee
        //是否享受折扣， 0不享受 1享受
        if (consultInfo.is_sp == 0) {
            platformDiscount = realPrice - discountPrice
            if (platformDiscount < 0) {
                platformDiscount = 0
            }
            setPayRealPrice(platformDiscount)
            setPayDiscountPrice(0)
        } else {
            anchorDiscountPrice = realPrice - spFee
            platformDiscount = spFee - discountPrice
            if (platformDiscount < 0) {
                platformDiscount = 0
            }
            setPayDiscountPrice(anchorDiscountPrice)
            setPayRealPrice(platformDiscount)
        }
        // The platform discount row picks its coupon by payType rather than conftype: ASK reads
        // askCouponInfo and VOICE reads payCouponInfo. Any other payType leaves the row as it was.
        if (payType == EnumPayType.ASK) {
            if (consultInfo.askCouponInfo != null) {
                setPlatformDiscountPrice(consultInfo.askCouponInfo?.price ?: 0)
            } else {
                setPlatformDiscountPrice(0)
            }
        } else if (payType == EnumPayType.VOICE) {
            if (consultInfo.payCouponInfo != null) {
                setPlatformDiscountPrice(consultInfo.payCouponInfo?.price ?: 0)
            } else {
                setPlatformDiscountPrice(0)
            }
        }
        setPayOriginPrice(realPrice)
        // A difference of exactly zero counts as enough balance.
        if (computeTdDifference(consultInfo) >= 0) {
            setPayButtonText(resources.getString(R.string.liveshow_consult_confirm_pay))
            rechargeState = false
        } else {
            rechargeState = true
            setPayButtonText(resources.getString(R.string.liveshow_consult_pay_no_enough))
        }
    }


    //刷新订单详情
    fun refreshViews(payType: EnumPayType) {
        // Throws NullPointerException if formatUiByData has never run.
        formatUiByData(currentConsultInfo!!, payType)
    }

    /**
     * 设置指引文案
     *  [consultStr] 要显示的文案
     */
    fun setConsultText(consultStr: CharSequence) {
        consultTv?.text = consultStr
    }

    fun setCouponEntranceClickListener(listener: CouponEntranceClickListener) {
        mCouponEntranceClickListener = listener
    }

    /**
     * 设置支付按钮的点击监听
     */
    fun setPayButtonClickListener(listener: PayButtonClickListener) {
        // Replaces any earlier click listener. The loading state is shown before the listener
        // runs, and the listener gets the rechargeState from the last format.
        payButtonLayout?.setOnClickListener {
            changePayButtonLoading()
            listener.onClick(rechargeState)
        }
    }

    /**
     * 设置支付按钮上的文案
     *  [text] 要显示的文案
     */
    fun setPayButtonText(text: String) {
        payButtonText?.text = text
    }

    /**
     * 设置需要支付的账户类型
     *  [payTypeValue] 当前余额
     */
    fun setPayType(payTypeValue: Long) {
        // With YY coin, the value is read as hundredths and printed with two decimals, so 1234
        // becomes 12.34 (the separator follows the default locale); otherwise the integer is
        // printed as is.
        payType?.let {
            it.text = if (isUseYYCoin) {
                resources.getString(R.string.liveshow_consult_pay_mode_yy, String.format("%.2f", payTypeValue / 100f))
            } else {
                resources.getString(R.string.liveshow_consult_pay_mode_td, payTypeValue.toString())
            }
        }
    }

    /**
     *  设置支付原价
     *  [originPrice] 原价
     */
    fun setPayOriginPrice(originPrice: Int) {
        // Same two currency formats as setPayType; the input is an Int amount.
        payOriginPrice?.let {
            it.text = if (isUseYYCoin) {
                resources.getString(R.string.liveshow_consult_pay_price_yy, String.format("%.2f", originPrice / 100f))
            } else {
                resources.getString(R.string.liveshow_consult_pay_price_td, originPrice.toString())
            }
        }
    }

    /**
     * 设置优惠金额
     *  [discountPrice] 优惠金额
     */
    fun setPayDiscountPrice(discountPrice: Int) {
        // A minus sign is always prefixed, so a zero discount still prints as minus 0 rather than
        // hiding the row.
        payAnchorDiscountPrice?.let {
            it.text = "-" + if (isUseYYCoin) {
                resources.getString(R.string.liveshow_consult_pay_price_yy, String.format("%.2f", discountPrice / 100f))
            } else {
                resources.getString(R.string.liveshow_consult_pay_price_td, discountPrice.toString())
            }
        }
    }

    /**
     * 设置优惠平台金额
     *  [discountPrice] 平台优惠金额
     */
    fun setPlatformDiscountPrice(discountPrice: Int) {
        // A zero or negative amount hides the whole platform discount row.
        if (discountPrice <= 0) {
            payPlatformDiscountLayout?.visibility = View.GONE
        } else {
            payPlatformDiscountLayout?.visibility = View.VISIBLE
            payPlatformDiscountPrice?.let {
                it.text = if (isUseYYCoin) {
                    resources.getString(R.string.liveshow_consult_pay_discount_yy, String.format("%.2f", discountPrice / 100f))
                } else {
                    resources.getString(R.string.liveshow_consult_pay_discount_td, discountPrice.toString())
                }
            }
        }
    }

    /**
     * 设置优惠平台标签文本 已自动选择九折优惠券
     */
    fun setPlatformDiscountTagTv(discount: Int, couponType: String?) {
        // Hides the tag when the discount is not positive or couponType is null or empty.
        if (discount > 0 && !TextUtils.isEmpty(couponType)) {
            platformDiscountTagTv?.visibility = View.VISIBLE
            platformDiscountTagTv?.text = "已自动选择${couponType}折优惠券"
        } else {
            platformDiscountTagTv?.visibility = View.GONE
        }

    }

    /**
     * 设置支付需要的总金额
     *  [realPrice] 实付金额
     */
    fun setPayRealPrice(realPrice: Int) {
        payRealPrice?.let {
            it.text = if (isUseYYCoin) {
                resources.getString(R.string.liveshow_consult_pay_price_yy, String.format("%.2f", realPrice / 100f))
            } else {
                resources.getString(R.string.liveshow_consult_pay_price_td, realPrice.toString())
            }
        }
    }

    /**
     * Call this before formatUiByData; until then the balance counts as 0.
     */
    fun setTdouService(tservice: LiveTDouManagerService) {
        tdService = tservice
    }

    override fun render(state: LiveState) {
        // Only updates the flag and does not redraw, so prices already on screen keep their old
        // format until the next formatUiByData or setter call. A null liveBean gives false.
        isUseYYCoin = state.liveBean?.isUseYYCoin ?: false
    }
}
