/*
 * Builds a coupon dialog's content by inflating a layout, caching its child views, and offering
 * chained setters that fill in text and restyle the dialog for one of four coupon states. A caller
 * usually sets a listener and a StatusType, fills the texts, then applies one state method with a
 * ToastConf whose color strings and background URLs drive the look. The state methods share three
 * helper steps: a background image load, a text-color pass, and a button background that is either
 * a solid fill or a vertical gradient. Taps on the button, the close icon, the outer container and
 * the bottom text go to the listener, and the button passes along the stored StatusType.
 */
package com.baidu.searchbox.live.consult.coupon.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.utils.BdUtilHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.ToastConf
import com.baidu.searchbox.live.consult.paylink.consultlist.data.StatusType
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.NetworkErrorView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Every constructor that JvmOverloads generates runs the init block, so the child views are looked
 * up before any setter can run.
 */
class ConsultCouponDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var mCouponMore: TextView? = null
    private var mClose: ImageView? = null
    private var mCouponButtonTv: TextView? = null
    private var mCouponButtonProgressBar: ProgressBar? = null
    private var mCouponDialogTitle: TextView? = null
    private var mCouponDialogSubTitle: TextView? = null
    /**
     * Root of the inflated layout. It is not added to this LinearLayout, and getRootView returns
     * it, so callers reach the visible content through that override.
     */
    private var mRootView: View? = null


    //优惠券列表某一项对应的控件
    private var mCouponListItemTitle: TextView? = null
    private var mCouponListItemSource: TextView? = null
    private var mCouponListItemDesc: TextView? = null
    private var mCouponListItemTermValidity: TextView? = null
    private var mCouponListItemDenomination: TextView? = null
    private var mCouponListItemYuan: TextView? = null
    private var mCouponListItemDenominationRl: RelativeLayout? = null
    /**
     * Stamp over the coupon item, set as a background drawable. The countdown and get-now states
     * hide it; the immediate-use and not-available states show it.
     */
    private var mCouponListItemReceivedSeal: SimpleDraweeView? = null
    private var mCouponListItemRootContainer: LinearLayout? = null
    private var mDialogRootContainer: LinearLayout? = null
    private var mCouponListErrorView: NetworkErrorView? = null
    private var mCouponListLoadingLayout: FrameLayout? = null
    private var mCouponListLoadingView: BdShimmerView? = null
    /**
     * Container whose background setButtonBg replaces. The button text and the progress bar inside
     * it switch visibility against each other.
     */
    private var mCouponButtonView : FrameLayout ?= null
    private var mCouponBgImg : SimpleDraweeView ?= null

    //状态配置
    private var mToastConf: ToastConf? = null

    /**
     * Passed unchanged to BtnClick on each button tap. It stays null until setStatusType is
     * called.
     */
    private var mStatusType: StatusType? = null

    /**
     * Callbacks for user taps. CloseClick fires from both the close icon and the outer container.
     */
    interface OnPageEventListener {
        fun BtnClick(status: StatusType?)
        fun CloseClick()
        fun MoreInfoClick()
    }
    init {
        initView()
    }



    /**
     * This initializer runs after the init block. That order causes no problem, because initView
     * only registers handlers that read the field at tap time. Taps made while the field is null
     * are dropped, since each handler uses a safe call.
     */
    private var mOnPageEventListener: OnPageEventListener? = null

    private fun initView() {
        // Inflating with a null parent keeps the tree detached from this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_consult_coupon_dialog, null)
        mDialogRootContainer = mRootView?.findViewById(R.id.live_coupon_dialog_root_container)
        mCouponBgImg = mRootView?.findViewById(R.id.liveshow_consult_coupon_bg_img)
        mClose = mRootView?.findViewById(R.id.lives_coupon_close)
        mCouponDialogTitle = mRootView?.findViewById(R.id.liveshow_consult_coupon_dialog_title)
        mCouponDialogSubTitle = mRootView?.findViewById(R.id.liveshow_consult_coupon_dialog_sub_title)
        mCouponListItemRootContainer = mRootView?.findViewById(R.id.live_coupon_list_item_root_container)
        mCouponListItemDenominationRl = mRootView?.findViewById(R.id.live_coupon_list_item_denomination_rl)
        mCouponListItemDenomination = mRootView?.findViewById(R.id.live_coupon_list_item_denomination)
        mCouponListItemYuan = mRootView?.findViewById(R.id.live_coupon_list_item_yuan)
        mCouponListItemTitle = mRootView?.findViewById(R.id.live_coupon_list_item_title)
        mCouponListItemSource = mRootView?.findViewById(R.id.live_coupon_list_item_source)
        mCouponListItemDesc = mRootView?.findViewById(R.id.live_coupon_list_item_desc)
        mCouponListItemTermValidity = mRootView?.findViewById(R.id.live_coupon_list_item_term_validity)
        mCouponListItemReceivedSeal = mRootView?.findViewById(R.id.live_coupon_list_item_received_seal)
        mCouponButtonView = mRootView?.findViewById(R.id.liveshow_consult_coupon_button_view)
        mCouponButtonTv = mRootView?.findViewById(R.id.liveshow_consult_coupon_button_tv)
        mCouponMore = mRootView?.findViewById(R.id.liveshow_consult_coupon_more)
        mCouponButtonProgressBar = mRootView?.findViewById(R.id.liveshow_consult_coupon_button_progress_bar)
        mCouponListLoadingLayout = mRootView?.findViewById(R.id.live_coupon_list_loading_layout)
        mCouponListLoadingView = mRootView?.findViewById(R.id.live_coupon_list_loading_view)
        mCouponListErrorView = mRootView?.findViewById(R.id.live_coupon_list_error_view)


        // The handler sits on the text view. While setDialogBtnProgressing has it GONE, the button
        // cannot trigger BtnClick.
        mCouponButtonTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnPageEventListener?.BtnClick(mStatusType)
            }
        })
        mClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnPageEventListener?.CloseClick()
            }
        })
        // A tap on the outer container closes the dialog, just as the close icon does. A tap that
        // a clickable child handles does not reach this container.
        mDialogRootContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnPageEventListener?.CloseClick()
            }
        })
        mCouponMore?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnPageEventListener?.MoreInfoClick()
            }
        })
    }

    private fun setBgResource(url: String) {
        // An empty URL leaves the current image in place.
        if (!TextUtils.isEmpty(url)) {
            mCouponBgImg?.setImageURI(url)
        }
    }

    private fun setButtonBg(toastConf: ToastConf?, isRed: Boolean) {
        // When isRed is false, the button gets a solid fill from the countdown color. When it is
        // true, the button gets a top-to-bottom gradient from the start color to the end color.
        // Both use a 17dp corner radius. Color.parseColor throws IllegalArgumentException for a
        // malformed string, and nothing here catches it, so the exception reaches the caller of
        // the state method.
        if (toastConf == null) {
            return
        }
        if (!isRed) {
            var drawable = GradientDrawable()
            drawable.setColor(Color.parseColor(toastConf.button_countdown_background_color_android))
            drawable.cornerRadius = BdUtilHelper.dip2px(context, 17f).toFloat()
            drawable.shape = GradientDrawable.RECTANGLE
            mCouponButtonView?.background = drawable

        } else {
            var drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE//形状
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT//线性渐变


            // Below API 16 the gradient gets only a shape and a radius, with no colors and no
            // orientation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)//渐变方向
                drawable.setColors(intArrayOf(Color.parseColor(toastConf.button_background_color_start_android), Color.parseColor(toastConf.button_background_color_end_android)))//渐变颜色
            }

            drawable.cornerRadius = BdUtilHelper.dip2px(context, 17f).toFloat()
            mCouponButtonView?.background = drawable
        }
    }


    private fun setCommonResource(toastConf: ToastConf?) {
        // Only the title color is skipped when empty; the other colors are parsed as given. Any
        // exception stops the remaining steps. For example, an invalid subtitle color leaves the
        // button text and the bottom text at their previous colors, while a valid title color has
        // already been applied.
        if (toastConf == null) {
            return
        }
        try {
            if (!TextUtils.isEmpty(toastConf.toast_title_color_android)) {
                mCouponDialogTitle?.setTextColor(Color.parseColor(toastConf.toast_title_color_android))
            }
            mCouponDialogSubTitle?.setTextColor(Color.parseColor(toastConf.toast_sub_title_color_android))
            mCouponButtonTv?.setTextColor(Color.parseColor(toastConf.button_title_color_android))
            mCouponMore?.setTextColor(Color.parseColor(toastConf.bottom_title_color_android))
        } catch (e: Exception) {
        }
    }

    /**
     * Overrides View.getRootView so it returns the inflated tree instead of the top of the window
     * hierarchy.
     */
    override fun getRootView(): View? {
        return mRootView
    }

    /**
     * 浮层展示关闭按钮
     */
    fun setCloseVisibility(visibility: Int) {
        // The value passed in should be View.VISIBLE, View.INVISIBLE or View.GONE.
        if (mClose != null) {
            mClose?.setVisibility(visibility);
        }
    }

    /**
     * 倒计时状态的配置
     */
    fun setCountDownStatusResource(toastConf: ToastConf?): ConsultCouponDialogView {
        // A null config changes nothing. Otherwise this uses the other-state background, a solid
        // button, a hidden seal and a visible bottom text. Like every setter here, it returns this
        // so calls can be chained.
        if (toastConf == null) {
            return this
        }
        if (!TextUtils.isEmpty(toastConf.toast_other_background_url_android)) {
            setBgResource(toastConf.toast_other_background_url_android)
        }
        setCommonResource(toastConf)
        setButtonBg(toastConf, false)
        mCouponListItemReceivedSeal?.setVisibility(View.GONE)
        mCouponMore?.setVisibility(View.VISIBLE)
        return this
    }


    /**
     * 优惠券描述设置
     */
    fun setCouponDescribeText(couponInfo: String): ConsultCouponDialogView {
        // The text goes to the coupon item's source view.
        mCouponListItemSource?.setText(couponInfo)
        return this
    }


    /**
     * 设置优惠券折扣
     */
    fun setCouponDiscountText(couponDiscount: String): ConsultCouponDialogView {
        // Sets the amount text, which the yuan label sits beside.
        mCouponListItemDenomination?.setText(couponDiscount)
        return this
    }

    /**
     * 设置折扣标题
     */
    fun setCouponTitleText(couponTitle: String): ConsultCouponDialogView {
        mCouponListItemTitle?.setText(couponTitle)
        return this
    }

    /**
     * Swaps the button text for the progress bar. setDialogBtnText reverses the swap.
     */
    fun setDialogBtnProgressing(): ConsultCouponDialogView {
        mCouponButtonTv?.setVisibility(View.GONE)
        mCouponButtonProgressBar?.setVisibility(View.VISIBLE)
        return this
    }

    /**
     * 更改按钮文字并且回复成非loading状态
     */
    fun setDialogBtnText(txt: String): ConsultCouponDialogView {
        // Sets the label and leaves the loading state in a single call.
        mCouponButtonTv?.setText(txt)
        mCouponButtonTv?.setVisibility(View.VISIBLE)
        mCouponButtonProgressBar?.setVisibility(View.GONE)
        return this
    }


    /**
     * 首页尾部文字设置
     */
    fun setDialogCouponMorefoText(couponInfo: String): ConsultCouponDialogView {
        mCouponMore?.setText(couponInfo)
        return this
    }

    /**
     * 设置首页的副标题
     */
    fun setDialogSubTitleText(txt: String): ConsultCouponDialogView {
        mCouponDialogSubTitle?.setText(txt)
        return this
    }

    /**
     * 首页主标题设置
     */
    fun setDialogTitleText(txt: String): ConsultCouponDialogView {
        mCouponDialogTitle?.setText(txt)
        return this
    }

    /**
     * 直接领去的卷的配置
     */
    fun setGetNowStatusResource(toastConf: ToastConf?): ConsultCouponDialogView {
        // The get-now state matches the countdown state, except that the button gets the gradient.
        if (toastConf == null) {
            return this
        }
        if (!TextUtils.isEmpty(toastConf.toast_other_background_url_android)) {
            setBgResource(toastConf.toast_other_background_url_android)
        }
        setButtonBg(toastConf, true)
        setCommonResource(toastConf)
        mCouponListItemReceivedSeal?.setVisibility(View.GONE)
        mCouponMore?.setVisibility(View.VISIBLE)
        return this
    }

    /**
     * 立即使用卷的配置
     */
    fun setImmediateUseStatusResource(toastConf: ToastConf?): ConsultCouponDialogView {
        // Uses the success background URL rather than the other-state one, plus a gradient button
        // and a visible received seal.
        if (toastConf == null) {
            return this
        }
        if (!TextUtils.isEmpty(toastConf.toast_success_background_url_android)) {
            setBgResource(toastConf.toast_success_background_url_android)
        }
        setButtonBg(toastConf, true)
        setCommonResource(toastConf)
        mCouponListItemReceivedSeal?.setVisibility(View.VISIBLE)
        mCouponMore?.setVisibility(View.VISIBLE)
        // Each call sets the seal drawable, so the stamp changes correctly when switching between
        // this state and the not-available state.
        mCouponListItemReceivedSeal?.background = resources.getDrawable(R.drawable.liveshow_consult_received_seal_icon)
        return this
    }

    /**
     * 不可用卷的配置
     */
    fun setNotCouponStatusResource(toastConf: ToastConf?): ConsultCouponDialogView {
        // Hides the bottom text, shows the not-available seal and dims the coupon texts.
        if (toastConf == null) {
            return this
        }
        if (!TextUtils.isEmpty(toastConf.toast_other_background_url_android)) {
            setBgResource(toastConf.toast_other_background_url_android)
        }
        setButtonBg(toastConf, true)
        setCommonResource(toastConf)
        mCouponListItemReceivedSeal?.setVisibility(View.VISIBLE)
        mCouponMore?.setVisibility(View.GONE)
        mCouponListItemReceivedSeal?.background = resources.getDrawable(R.drawable.liveshow_consult_coupon_not_available_seal)

        // These are color resource ids that SkinUtils applies; the title uses a different id from
        // the other texts. No other state method sets these text colors, so the dimmed colors stay
        // after a later state call on the same view.
        val colorId: Int = R.color.liveshow_alc54_alpha50
        val colorResourceId: Int = R.color.liveshow_alc51_alpha50
        SkinUtils.setViewTextColor(mCouponListItemDenomination, colorId)
        SkinUtils.setViewTextColor(mCouponListItemYuan, colorId)
        SkinUtils.setViewTextColor(mCouponListItemTitle, colorResourceId)
        SkinUtils.setViewTextColor(mCouponListItemTermValidity, colorId)
        SkinUtils.setViewTextColor(mCouponListItemSource, colorId)

        return this
    }


    fun setOnPageEventListener(onPageEventListener: OnPageEventListener) {
        // Replaces any earlier listener. Only one listener receives the events.
        this.mOnPageEventListener = onPageEventListener
    }

    fun setStatusType(status: StatusType) {
        // Call this before the user can tap the button, so that BtnClick receives this value
        // rather than null.
        this.mStatusType = status
    }


    /**
     *二级描述
     */
    fun setSubDescribeText(expiration: String): ConsultCouponDialogView {
        // Writes the text into the term-of-validity view.
        mCouponListItemTermValidity?.setText(expiration)
        return this
    }

}
