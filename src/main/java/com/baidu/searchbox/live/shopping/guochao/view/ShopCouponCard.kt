/*
 * Shows a full-screen coupon pop-up card over a dimmed background: a shop header, one coupon's
 * price, limit, range and expiry, and a single action button whose text and background follow the
 * coupon's stock and take status. The host calls initPopCardStyle with server-supplied colours and
 * background images, then bindData with the coupon; the style call stores the background URLs that
 * later status updates pick between. Button taps, closing and taps outside the coupon panel are
 * reported through OnCouponCardEventListener, and the host drives the countdown hint and the
 * loading spinner from outside.
 */
package com.baidu.searchbox.live.shopping.guochao.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.data.pojo.LiveFuncSwitchInfo
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.player.utils.BdPlayerUtils
import com.facebook.drawee.drawable.RoundedColorDrawable
import com.facebook.drawee.view.SimpleDraweeView

import kotlin.jvm.JvmOverloads

/**
 * Acts as its own dimmed overlay: touches outside the coupon container are swallowed and turned
 * into a dismiss event rather than reaching views underneath.
 */
class ShopCouponCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Receives every user action from the card; when null, taps and dismisses are silently
     * ignored.
     */
    var mOnPageEventListener: OnCouponCardEventListener? = null
    private var mRootLayout: SimpleDraweeView
    private var mRootView: View
    private var mCloseBtn: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mTvAction: TextView? = null
    private var mSubTitle: TextView? = null
    private var mCouponLayout: ConstraintLayout? = null
    private var mCouponLogo: SimpleDraweeView? = null
    private var mCouponStatus: ImageView? = null
    private var mCouponExpireTv: TextView? = null
    private var mCouponPriceValue: TextView? = null
    private var mCouponUserRange: TextView? = null
    private var mCouponLimitTv: TextView? = null
    private var mMoreAction: TextView? = null
    private var mCouponHideTimeHint: TextView? = null
    /**
     * Background image URL for a coupon that has been taken; set by initPopCardStyle and applied
     * only in the taken branch of updateCouponStatus.
     */
    private var mReceivedSuccessBg:String? = null
    /**
     * Background image URL for every other state; it is only filled when the style supplies a
     * non-empty pop background, so without it status updates leave the current image in place.
     */
    private var mUnReceivedSuccessBg:String? = null
    private var mCouponContentContainer: ConstraintLayout? = null


    /**
     * Loading view that spins in place of the action button's text while a request is pending.
     */
    private var followProgress: View
    /**
     * Built on first use and shared by showLoading and cancelLoading: one full turn around the
     * view's centre every 500 ms, repeated until cancelled.
     */
    private val followAnim by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F).also {
            it.duration = 500L
            it.repeatCount = Animation.INFINITE
            it.repeatMode = Animation.RESTART
        }
    }

    /**
     * Callbacks for the three buttons plus onDismiss, which fires when a touch sequence ends
     * outside the coupon panel.
     */
    interface OnCouponCardEventListener {
        fun onClickReceive()

        fun onClickClose()

        fun onClickMoreCoupon()

        fun onDismiss()
    }

    /**
     * Inflates the layout into this card, caches its child views and wires the three buttons; taps
     * that FastClickHelper reports as too fast are dropped before reaching the listener.
     */
    init {
        gravity = Gravity.CENTER
        // Semi-transparent black fill covering the whole card, behind the centred coupon layout.
        background = ColorDrawable(Color.parseColor("#80000000"))

        // With a non-null parent, inflate attaches the layout to this card and returns the card
        // itself, so mRootView is this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_coupon_pop_layout, this)
        mRootLayout = mRootView.findViewById(R.id.liveshow_coupon_pop_bg_id)
        mCloseBtn = mRootView.findViewById(R.id.liveshow_coupon_close)
        mTvAction = mRootView.findViewById(R.id.liveshow_coupon_action)
        mSubTitle = mRootView.findViewById(R.id.liveshow_coupon_shop_subtitle)
        mTvTitle = mRootView.findViewById(R.id.liveshow_coupon_shop_name)
        mCouponLayout = mRootView.findViewById(R.id.liveshow_coupon_detail_layout)
        mCouponLimitTv = mRootView.findViewById(R.id.liveshow_coupon_limit)
        mCouponUserRange = mRootView.findViewById(R.id.liveshow_coupon_simple_desc)
        mCouponExpireTv = mRootView.findViewById(R.id.liveshow_coupon_expire)
        mCouponStatus = mRootView.findViewById(R.id.liveshow_coupon_status)
        mCouponLogo = mRootView.findViewById(R.id.liveshow_coupon_shop_logo)
        mCouponPriceValue = mRootView.findViewById(R.id.liveshow_coupon_price)
        mMoreAction = mRootView.findViewById(R.id.liveshow_coupon_more)
        mCouponHideTimeHint = mRootView.findViewById(R.id.liveshow_coupon_hide_time_hint)


        followProgress = mRootView.findViewById(R.id.loading)
        mTvAction?.setOnClickListener() {
            if (FastClickHelper.isFastClick()) {
                return@setOnClickListener
            }
            mOnPageEventListener?.onClickReceive()
        }

        mCloseBtn?.setOnClickListener() {
            if (FastClickHelper.isFastClick()) {
                return@setOnClickListener
            }
            mOnPageEventListener?.onClickClose()
        }

        mMoreAction?.setOnClickListener() {
            if (FastClickHelper.isFastClick()) {
                return@setOnClickListener
            }
            mOnPageEventListener?.onClickMoreCoupon()
        }
        // The container found here is the touch area that dispatchTouchEvent treats as inside the
        // card.
        mCouponContentContainer = mRootView.findViewById(R.id.liveshow_coupon_pon_container)
    }

    /**
     * Returns the card itself, not the window's top-level view, so callers asking for the root
     * view stay inside this pop-up.
     */
    override fun getRootView(): View {
        return mRootView
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle built from its measured
     * size; edges count as inside. Example: a view at (100, 400) sized 300 by 200 spans x 100..400
     * and y 400..600, so (250, 500) is inside and (50, 500) is not.
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return if (y in top..bottom && x >= left && x <= right) {
            true
        } else false
    }

    /**
     * Raw coordinates are used so the check matches getLocationOnScreen regardless of this card's
     * own position.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.rawX.toInt()
        val y = ev.rawY.toInt()
        // Touches on the coupon panel get normal dispatch, so its buttons keep working.
        if (isTouchPointInView(mCouponContentContainer, x, y)) {
            return super.dispatchTouchEvent(ev)
        }
        // Dismiss fires once per gesture, at its end; DOWN and MOVE events outside are consumed
        // without a callback.
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            mOnPageEventListener?.onDismiss()
        }
        // Returning true claims every outside event, so the gesture is never passed to views
        // behind the overlay.
        return true
    }

    /**
     * Puts a money icon before the price and colours the digits; a sold-out coupon gets the gray
     * icon and a faded colour.
     */
    private fun setSalePrice(price: String, noLeft: Boolean) {
        var drawable: Drawable? = null
        var foregroundColorSpan: ForegroundColorSpan? = null
        if (noLeft) {
            drawable = resources.getDrawable(R.drawable.liveshow_shop_gray_money_icon)
            foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.liveshow_alc51_alpha50))
        } else {
            drawable = resources.getDrawable(R.drawable.liveshow_shop_money_icon)
            foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.liveshow_consult_item_wating_icon_txt_color))
        }
        if (drawable != null) {
            val moneyStr = "$price"
            // The leading space is a placeholder that the icon span replaces. Example: price "10"
            // gives " 10"; index 0 becomes the icon and indices 1 to 3 take the colour.
            val spannableStringBuilder = SpannableStringBuilder(" $moneyStr")
            // An ImageSpan draws its drawable at these bounds, so the icon is fixed at 11 by 20 dp
            // whatever the text size.
            drawable.setBounds(0, 0, DeviceUtil.ScreenInfo.dp2px(context, 11f),
                    DeviceUtil.ScreenInfo.dp2px(context, 20f))
            val imageSpan = ImageSpan(drawable)
            val start = 0
            val end = 1
            spannableStringBuilder.setSpan(imageSpan, start, end, 1)
            // Colour covers everything after the placeholder, through the end of the price string.
            spannableStringBuilder.setSpan(foregroundColorSpan, end, spannableStringBuilder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            mCouponPriceValue?.setText(spannableStringBuilder)
        }
    }

    /**
     * Picks subtitle, status badge, button text and background from the coupon: inStock 0 wins
     * over any take status, then couponTakeStatus 1 means taken and every other value is shown as
     * available. A null coupon changes nothing.
     */
    private fun updateCouponStatus(couponItemInfo: LiveCouponItemInfo?){
        if (couponItemInfo != null) {
            // Sold-out uses the same background as the available state, not the taken one.
            if (couponItemInfo.inStock == 0) {
                // 已抢完
                mSubTitle?.setText(resources.getString(R.string.liveshow_coupon_no_left))
                mCouponStatus?.setVisibility(VISIBLE)
                mCouponStatus?.setImageResource(R.drawable.liveshow_coupon_no_left_icon)
                mTvAction?.setText(resources.getString(R.string.liveshow_consult_known_noleft))
                if (!TextUtils.isEmpty(mUnReceivedSuccessBg)) {
                    mRootLayout.setImageURI(mUnReceivedSuccessBg)
                }
            } else {
                // 0：可领取 1：已领取，其余按可领取展示
                when (couponItemInfo.couponTakeStatus) {
                    // Available state hides the status badge entirely, so no badge space remains.
                    0 -> {
                        // 可领取
                        mSubTitle?.setText(resources.getString(R.string.liveshow_consult_name_subtitle))
                        mCouponStatus?.setVisibility(GONE)
                        mTvAction?.setText(resources.getString(R.string.liveshow_consult_receiver_txt))
                        if (!TextUtils.isEmpty(mUnReceivedSuccessBg)) {
                            mRootLayout.setImageURI(mUnReceivedSuccessBg)
                        }
                    }
                    // Only this branch switches to the taken background and the taken badge.
                    1 -> {
                        // 已领取
                        mSubTitle?.setText(resources.getString(R.string.liveshow_coupon_use_success))
                        mCouponStatus?.setVisibility(VISIBLE)
                        mCouponStatus?.setImageResource(R.drawable.liveshow_coupon_guochao_received)
                        mTvAction?.setText(resources.getString(R.string.liveshow_consult_use_text))
                        if (!TextUtils.isEmpty(mReceivedSuccessBg)) {
                            mRootLayout.setImageURI(mReceivedSuccessBg)
                        }
                    }
                    // Value 2 shows exactly like 0 and like any unknown value.
                    2 -> {
                        // 可领取
                        mSubTitle?.setText(resources.getString(R.string.liveshow_consult_name_subtitle))
                        mCouponStatus?.setVisibility(GONE)
                        mTvAction?.setText(resources.getString(R.string.liveshow_consult_receiver_txt))
                        if (!TextUtils.isEmpty(mUnReceivedSuccessBg)) {
                            mRootLayout.setImageURI(mUnReceivedSuccessBg)
                        }
                    }
                    else -> {
                        mSubTitle?.setText(resources.getString(R.string.liveshow_consult_name_subtitle))
                        mCouponStatus?.setVisibility(GONE)
                        mTvAction?.setText(resources.getString(R.string.liveshow_consult_receiver_txt))
                        if (!TextUtils.isEmpty(mUnReceivedSuccessBg)) {
                            mRootLayout.setImageURI(mUnReceivedSuccessBg)
                        }
                    }
                }

            }
        }
    }

    /**
     * Fills the card from one coupon and then applies the status; a null coupon leaves the
     * previous contents untouched. Call it after initPopCardStyle so the stored background URLs
     * exist when updateCouponStatus runs, since the style call resets the background to the
     * available image.
     */
    fun bindData(couponItemInfo: LiveCouponItemInfo?, autoPop:Boolean) {
        if (couponItemInfo != null) {
            // set shop name icon
            if (!TextUtils.isEmpty(couponItemInfo.shopName)) {
                mTvTitle?.setText(couponItemInfo.shopName)
            }
            if (!TextUtils.isEmpty(couponItemInfo.shopLogo)) {
                mCouponLogo?.setImageURI(couponItemInfo.shopLogo)
            } else {
                mCouponLogo?.setImageResource(R.drawable.liveshow_login_head_login)
            }
            // 优惠券文案处理
            if (mCouponLimitTv != null) {
                val limitPrice = resources.getString(R.string.liveshow_consult_limit_price)
                // couponFullPrice is substituted into the limit resource's format string.
                mCouponLimitTv?.setText(String.format(limitPrice, couponItemInfo.couponFullPrice))
            }
            if (couponItemInfo.couponType == 1) {
                // 品牌劵，品牌可用
                mCouponUserRange?.setText(resources.getString(R.string.liveshow_consult_use_range))
            } else {
                // 单品券，该商品可用
                mCouponUserRange?.setText(resources.getString(R.string.liveshow_consult_use_shop_range))
            }

            // Expiry end time is shown exactly as stored, without date formatting.
            mCouponExpireTv?.setText("有效期至：${couponItemInfo.couponEndTime}")
            // Price is greyed out in the same sold-out case (inStock 0) that updateCouponStatus
            // uses.
            setSalePrice(couponItemInfo.couponSalePrice.toString(), couponItemInfo.inStock == 0)
            updateCouponStatus(couponItemInfo)

            // An automatic pop-up shows the countdown hint instead of the more-coupons button; a
            // user-opened card shows the button instead. updateTimerCountDown only writes while
            // the hint is visible.
            if (autoPop) {
                mCouponHideTimeHint?.visibility = VISIBLE
                mMoreAction?.visibility = GONE
            } else {
                mCouponHideTimeHint?.visibility = GONE
                mMoreAction?.visibility = VISIBLE
            }
        }
    }

    /**
     * Applies optional server styling; each empty field keeps the layout's default, and a null
     * style changes nothing. Colour strings go straight to Color.parseColor, which throws on text
     * it cannot parse.
     */
    fun initPopCardStyle(couponPopStyle: LiveFuncSwitchInfo.GuoChaoCouponPopStyle?){
        if (couponPopStyle != null) {
            if (!TextUtils.isEmpty(couponPopStyle.couponPopBgImage)) {
                mRootLayout.setImageURI(couponPopStyle.couponPopBgImage)
                // Sets the available-state background immediately and remembers it for later
                // status changes.
                mUnReceivedSuccessBg = couponPopStyle.couponPopBgImage
            }
            // Stored even when empty; updateCouponStatus then skips the swap for taken coupons.
            mReceivedSuccessBg = couponPopStyle.couponReceivedBgImage
            if (!TextUtils.isEmpty(couponPopStyle.couponTitleColor)) {
                mTvTitle?.setTextColor(Color.parseColor(couponPopStyle.couponTitleColor))
            }
            if (!TextUtils.isEmpty(couponPopStyle.couponSubTitleColor)) {
                mSubTitle?.setTextColor(Color.parseColor(couponPopStyle.couponSubTitleColor))
            }
            // Exactly one of the two button branches runs when the main colour is set: only a main
            // colour gives a solid rounded fill with a 17 dp corner radius.
            if (!TextUtils.isEmpty(couponPopStyle.couponBtnBgColor) && TextUtils.isEmpty(couponPopStyle.couponBtnSubBgColor)) {
                val radius = BdPlayerUtils.dp2px(this, 17f).toFloat()
                val roundedColorDrawable = RoundedColorDrawable(radius, Color.parseColor(couponPopStyle.couponBtnBgColor))
                mTvAction?.setBackground(roundedColorDrawable)
            }

            // Both colours present gives a vertical gradient; with BOTTOM_TOP the main colour sits
            // at the bottom and the sub colour at the top.
            if (!TextUtils.isEmpty(couponPopStyle.couponBtnBgColor) && !TextUtils.isEmpty(couponPopStyle.couponBtnSubBgColor)) {
                val radius = resources.getDimensionPixelOffset(R.dimen.sdk_ds39).toFloat()
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.cornerRadius = radius
                drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                drawable.orientation = GradientDrawable.Orientation.BOTTOM_TOP
                drawable.colors = intArrayOf(Color.parseColor(couponPopStyle.couponBtnBgColor), Color.parseColor(couponPopStyle.couponBtnSubBgColor))
                mTvAction?.setBackground(drawable)
            }
            if (!TextUtils.isEmpty(couponPopStyle.couponGoBtnTextColor)) {
                mTvAction?.setTextColor(Color.parseColor(couponPopStyle.couponGoBtnTextColor))
            }
            // More-coupons text and the countdown hint share one colour, since only one of them is
            // visible at a time.
            if (!TextUtils.isEmpty(couponPopStyle.couponMorebtnTextColor)) {
                mMoreAction?.setTextColor(Color.parseColor(couponPopStyle.couponMorebtnTextColor))
                mCouponHideTimeHint?.setTextColor(Color.parseColor(couponPopStyle.couponMorebtnTextColor))
            }
        }
    }

    /**
     * Writes the remaining seconds into the countdown format string; while the hint is gone, as
     * for a user-opened card, the call does nothing.
     */
    fun updateTimerCountDown(countDown: Int) {
        if (mCouponHideTimeHint != null && mCouponHideTimeHint?.visibility == View.VISIBLE) {
            val limitPrice = resources.getString(R.string.liveshow_consult_countdown_time)
            mCouponHideTimeHint?.setText(String.format(limitPrice, countDown))
        }
    }

    fun showLoading(){
        // Text is cleared so the spinner shows alone; cancelLoading does not restore it, so the
        // host rebinds or updates the coupon to bring the label back.
        mTvAction?.text = ""
        followProgress.visibility = View.VISIBLE
        followProgress.startAnimation(followAnim)
    }

    /**
     * Hides the spinner and stops the shared animation so it does not keep running while hidden.
     */
    fun cancelLoading(){
        followProgress.visibility = View.GONE
        followProgress.clearAnimation()
        followAnim.cancel()
    }


}
