/*
 * Pendant view showing a coupon's sale price behind a currency icon, plus a status text, over a
 * background image. Its `IPriorityPendant` methods report priority 50 and position FIRST.
 * `needShow` allows display only when a coupon was set, `requireShowStatus(true)` was called and
 * the room is a shopping live. Clicks pass the last coupon given to `onUpdateCouponPendant` to
 * `listener`.
 */
package com.baidu.searchbox.live.shopping.guochao.pendant

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.view.IPriorityPendant
import com.facebook.drawee.view.SimpleDraweeView

class GuoChaoCouponPendantView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, IPriorityPendant {
    var mRootLayout: View? = null
    var mConponStatus: TextView? = null
    var mConponValue: TextView? = null
    var mCouponShopBg: SimpleDraweeView? = null

    /**
     * Set only by `onUpdateCouponPendant`; read by `needShow` and `onClick`.
     */
    private var mCurrentCouponInfo: LiveCouponItemInfo? = null

    var listener: OnClickListener? = null
    private var requiredShow = false
    init {
        initView()
    }

    interface OnClickListener {
        fun onClickOpen(couponInfo: LiveCouponItemInfo?)
    }

    private fun initView() {
        // Inflating with this view as root attaches the layout and returns this view, so the id
        // and `mRootLayout` both refer to the pendant itself.
        LayoutInflater.from(context).inflate(R.layout.liveshow_coupon_shop_pendant_layout, this).also {
            it.id = R.id.liveshow_guochao_coupon_show

            mRootLayout = it

            mCouponShopBg = findViewById(R.id.liveshow_coupon_shop_bg)

            mConponValue = findViewById(R.id.liveshow_coupon_shop_pendant_value)
            mConponStatus = findViewById(R.id.liveshow_coupon_shop_pendant_status)

            mRootLayout?.setOnClickListener(this)

            mConponValue?.setTextColor(context.resources.getColor(R.color.liveshow_alc86))
            mConponStatus?.setTextColor(context.resources.getColor(R.color.liveshow_white))

            // Starts hidden until the component shows it.
            visibility = View.GONE
        }
    }

    private fun setSalePrice(price: String) {
        // The leading space holds the place that the currency icon span covers at index 0 to 1, so
        // a price "P" displays as the icon followed by "P".
        val ssb = SpannableStringBuilder(" $price")
        val drawable = resources.getDrawable(R.drawable.liveshow_shop_money_icon)
        // `ImageSpan` draws with the drawable's bounds, so they are fixed here at 7 by 13 dp.
        drawable.setBounds(0, 0, DeviceUtil.ScreenInfo.dp2px(context, 7.0f), DeviceUtil.ScreenInfo.dp2px(context, 13f))
        ssb.setSpan(ImageSpan(drawable), 0, 1, 1)
        mConponValue?.text = ssb
    }

    fun initCouponPendantStyle(bgUrl: String?) {
        // A null or empty URL falls back to the bundled background drawable.
        if (!TextUtils.isEmpty(bgUrl)) {
            mCouponShopBg?.setImageURI(bgUrl)
        } else {
            mCouponShopBg?.setActualImageResource(R.drawable.liveshow_coupon_shop_bg_icon)
        }
    }

    override fun getPriority() = 50

    override fun getPosition(): IPriorityPendant.PendantPosition = IPriorityPendant.PendantPosition.FIRST

    override fun needShow(state: LiveState): Boolean {
        if (mCurrentCouponInfo == null) {
            return false
        }

        if (!requiredShow) {
            return false
        }

        // A state without a live bean counts as not a shopping live.
        return state.liveBean?.isGuoChaoShoppingLive() ?: false
    }

    override fun getView(): List<View> = listOf(this)

    override fun onClick(v: View?) {
        // May pass null; the component's listener then ignores the click.
        listener?.onClickOpen(mCurrentCouponInfo)
    }

    fun onUpdateCouponPendant(couponInfo: LiveCouponItemInfo?) {
        mCurrentCouponInfo = couponInfo
        // A null coupon clears the stored info but leaves the current texts on screen.
        couponInfo?.let {
            setSalePrice(it.couponSalePrice.toString())

            // The claimed check comes first, so a coupon that is both claimed and out of stock
            // shows the claimed text.
            when {
                it.couponTakeStatus == 1 -> {
                    mConponStatus?.text = "已领取"
                }
                it.inStock == 0 -> {
                    mConponStatus?.text = "已抢光"
                }
                else -> {
                    mConponStatus?.text = "领取"
                }
            }
        }
    }

    fun requireShowStatus(requiredShow: Boolean) {
        this.requiredShow = requiredShow
    }
}
