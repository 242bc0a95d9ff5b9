/*
 * Bottom bar for the host: each button's tap goes through a replaceable callback field, and init
 * calls isIdentifyLive(false) and isBusinessLive(false) so identify and goods controls start
 * hidden until the caller sets the live type. isBusinessLive switches between the viewGoods and
 * viewNormal groups, isOpenIdentify sets the identify switch's look and clickability, and the cart
 * badge uses updateCartCount shared with the audience bar.
 */
package com.baidu.fortunecat.ui.live.widget.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.baidu.fortunecat.R

/**
 * 主播端直播间底部操作栏：评论、美颜、设置、分享；鉴宝直播有鉴定开关，电商直播有加商品、优惠券、购物车.
 */
class LiveHostBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Until a setter replaces it, a tap calls AudienceLiveRoomEmptyCallback; listeners read the
     * field at tap time.
     */
    private var commentClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var beautyClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var settingClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var shareClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var identifyClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var goodsAddClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var shoppingCartClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var couponClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback

    private val identifyView: View
    private val goodsView: View
    private val goodsAddView: View
    private val couponView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.live_host_bottom_view, this, true)
        identifyView = findViewById(R.id.iv_live_identify)
        goodsView = findViewById(R.id.flLiveHostGoods)
        goodsAddView = findViewById(R.id.iv_live_goods_add)
        couponView = findViewById(R.id.iv_live_goods_coupon)
        findViewById<View>(R.id.iv_live_say).setOnClickListener { commentClickCallback() }
        findViewById<View>(R.id.iv_live_beauty).setOnClickListener { beautyClickCallback() }
        findViewById<View>(R.id.iv_live_setting).setOnClickListener { settingClickCallback() }
        findViewById<View>(R.id.iv_live_share).setOnClickListener { shareClickCallback() }
        identifyView.setOnClickListener { identifyClickCallback() }
        goodsAddView.setOnClickListener { goodsAddClickCallback() }
        goodsView.setOnClickListener { shoppingCartClickCallback() }
        couponView.setOnClickListener { couponClickCallback() }
        // Starts as neither an appraisal nor a business live.
        isIdentifyLive(false)
        isBusinessLive(false)
    }

    fun setOnLiveHostBottomCommentClickCallback(callback: () -> Unit) {
        commentClickCallback = callback
    }

    fun setOnLiveHostBottomBeautyClickCallback(callback: () -> Unit) {
        beautyClickCallback = callback
    }

    fun setOnLiveHostBottomSettingClickCallback(callback: () -> Unit) {
        settingClickCallback = callback
    }

    fun setOnLiveHostBottomShareClickCallback(callback: () -> Unit) {
        shareClickCallback = callback
    }

    fun setOnLiveHostBottomIdentifyClickCallback(callback: () -> Unit) {
        identifyClickCallback = callback
    }

    fun setOnLiveHostBottomGoodsAddClickCallback(callback: () -> Unit) {
        goodsAddClickCallback = callback
    }

    fun setOnLiveHostBottomShoppingCartClickCallback(callback: () -> Unit) {
        shoppingCartClickCallback = callback
    }

    fun setOnLiveHostBottomCouponClickCallback(callback: () -> Unit) {
        couponClickCallback = callback
    }

    fun isIdentifyLive(isIdentify: Boolean) {
        identifyView.visibility = if (isIdentify) View.VISIBLE else View.GONE
    }

    fun isBusinessLive(isBusiness: Boolean) {
        // Goods, add, coupon and viewGoods share one visibility, and viewNormal gets the opposite,
        // so only one of viewGoods and viewNormal shows; e.g. true shows the goods group and hides
        // viewNormal.
        val visibility = if (isBusiness) View.VISIBLE else View.GONE
        goodsView.visibility = visibility
        goodsAddView.visibility = visibility
        couponView.visibility = visibility
        findViewById<View>(R.id.viewGoods).visibility = visibility
        findViewById<View>(R.id.viewNormal).visibility = if (isBusiness) View.GONE else View.VISIBLE
    }

    /**
     * 鉴定开关状态；isEnableClick 为 false 时开关暂不可点.
     */
    fun isOpenIdentify(isOpen: Boolean, isEnableClick: Boolean = true) {
        // Selected shows whether identifying is open; a false isEnableClick blocks taps meanwhile.
        identifyView.isSelected = isOpen
        identifyView.isEnabled = isEnableClick
    }

    fun updateShoppingCartCount(count: Long?) {
        // Badge is hidden for null or zero and capped at 99+.
        updateCartCount(goodsView, count)
    }
}
