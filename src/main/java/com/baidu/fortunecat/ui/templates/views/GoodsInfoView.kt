/*
 * Renders one goods card. Assigning goodsCardEntity fills in the cover, coupon, price and title
 * tag, then either the collect controls or the payment count, depending on showCollectData, so
 * that flag must be set before the entity. The collect button checks login and network before
 * doCollectRequest toggles the collected state on the server, then flips the icon and the entity
 * flag on success. A more button opens a not-interest overlay, and tapping its option posts
 * GoodsNotInterestEvent with position. Each path that shows or hides the overlay also updates the
 * shared GoodsNotInterestViewStatusManager flag, and while attached the view listens on EventBus
 * for a dismiss event.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.tagtextView.TagTextView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqCollectOpt
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.goods.home.GoodsNotInterestEvent
import com.baidu.fortunecat.ui.goods.home.GoodsNotInterestViewDismissEvent
import com.baidu.fortunecat.ui.goods.home.GoodsNotInterestViewStatusManager
import com.baidu.fortunecat.ui.search.getTagViewDrawable
import com.baidu.fortunecat.ui.utils.transPriceUnit
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.imageResource

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsInfoView : FrameLayout {

    constructor(context: Context) : super(context) {
        // Property initializers run before this body, so collectOnClickListener is already
        // assigned when setupViews hands it to the collect button.
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * 是否按收藏页样式展示
     */
    var showCollectData = false
    /**
     * 位置
     */
    var position = 0

    /**
     * 是否显示不感兴趣
     */
    var isShowNotInterest: Boolean = false
        set(value) {
            // Only toggles the more button; the overlay it opens is handled separately in
            // setupViews.
            if (value) {
                findViewById<ImageView>(R.id.iv_goods_more)?.visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_goods_more)?.visibility = View.GONE
            }
            field = value
        }

    var goodsCardEntity: GoodsCardEntity? = null
        set(value) {
            field = value
            // The field is stored first; a null entity returns here and leaves the previous card
            // contents on screen.
            val item = value ?: return
            // 图片
            val cover = item.cover
            val imageUrl = cover?.imageUrl
            // With no URL, nothing clears the image view, so whatever it last showed stays.
            if (imageUrl != null) {
                NetImgUtils.mInstance.displayRoundImage(
                    imageUrl,
                    findViewById(R.id.iv_cover),
                    DARK_IMAGE_PLACEHOLDER_DRAWABLE,
                    dp2px(10),
                    dp2px(10),
                    0f, 0f
                )
            }
            // 优惠券
            var couponName: CharSequence? = null
            // Only the first coupon's name is used; a null or empty list leaves couponName null.
            item.coupon?.firstOrNull()?.let {
                couponName = it.couponName
            }
            // The coupon label is hidden when the name is null or empty.
            findViewById<TextView>(R.id.tv_coupon)?.visibility =
                if (couponName == null || couponName?.isEmpty() == true) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tv_coupon)?.text = couponName
            // A negative couponPrice means no coupon price. For example, couponPrice -1 with
            // finalPrice 59 shows 59 and hides the coupon price label, while couponPrice 49 shows
            // 49 with the label.
            if (item.couponPrice >= 0) {
                findViewById<TextView>(R.id.goods_price)?.text =
                    transPriceUnit(item.couponPrice).toString()
                findViewById<TextView>(R.id.tv_goods_coupon_price)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.goods_price)?.text =
                    transPriceUnit(item.finalPrice).toString()
                findViewById<TextView>(R.id.tv_goods_coupon_price)?.visibility = View.GONE
            }
            // 是否按收藏页样式展示
            if (showCollectData) {
                // 收藏页
                val isAvailable = item.isAvailable
                // An empty title is replaced by a single space, and unavailable items get the "失效"
                // tag while available ones get an empty tag.
                if (item.title.isNullOrEmpty()) {
                    findViewById<TagTextView>(R.id.goods_name)
                        ?.setSingleTagAndContent(if (isAvailable) "" else "失效", " ")
                } else {
                    findViewById<TagTextView>(R.id.goods_name)
                        ?.setSingleTagAndContent(if (isAvailable) "" else "失效", item.title)
                }
                // A missing isCollected counts as collected, so the filled icon is shown.
                var isCollect = item.isCollected ?: true
                // 展示收藏
                (findViewById<ImageView>(R.id.im_goods_collect))?.visibility = View.VISIBLE
                findViewById<FCImageView>(R.id.im_goods_collect)?.imageResource = collectIconId(isCollect)
                // 原价划线
                val original = findViewById<TextView>(R.id.goods_original_number)
                // OR-ing adds strikethrough while keeping the paint's other flags; unlike the
                // other lookups, this one is used without a null check.
                original.paint.flags = original.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                // 原价
                findViewById<TextView>(R.id.goods_original_number)?.text =
                    resources.getString(R.string.goods_original_number, transPriceUnit(item.originalPrice))
                // 最终价或原价为0，或最终价不低于原价时，不显示原价
                val showOriginalPrice =
                    !(item.finalPrice == 0.0 || item.originalPrice == 0.0 || item.finalPrice >= item.originalPrice)
                findViewById<TextView>(R.id.goods_original_number)?.visibility =
                    if (!showOriginalPrice) View.GONE else View.VISIBLE
                // Collect style never shows the payment count.
                findViewById<TextView>(R.id.goods_pay_number)?.visibility = View.GONE
            } else {
                // 商品页面
                // 是否有商品标签
                if (!item.defineLabel.isNullOrEmpty()) {
                    // wordColor is turned into a "#RRGGBB"-style string by prefixing "#";
                    // goodsCardEntity equals item at this point because the field was set above.
                    val colorString = "#${goodsCardEntity?.wordColor}"
                    findViewById<TagTextView>(R.id.goods_name)?.setTagTextSize(9)
                    findViewById<TagTextView>(R.id.goods_name)?.setTagTextColor(colorString)
                    findViewById<TagTextView>(R.id.goods_name)?.setTagsBackgroundDrawable(
                        getTagViewDrawable(goodsCardEntity)
                    )
                    findViewById<TagTextView>(R.id.goods_name)?.setSingleTagAndContent(
                        goodsCardEntity?.defineLabel ?: "",
                        item.title
                    )
                } else {
                    findViewById<TagTextView>(R.id.goods_name)?.setSingleTagAndContent("", item.title)
                }
                // 付款人数
                if (item.paymentNum == 0L) {
                    findViewById<TextView>(R.id.goods_pay_number)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.goods_pay_number)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.goods_pay_number)?.text = "${item.paymentNum}人付款"
                }
            }
        }

    private val collectOnClickListener: OnClickListener =
        OnClickListener {
            // Clicks rejected by isFastClick do nothing. Users who are not logged in are sent to
            // login without any request.
            if (!isFastClick()) {
                if (PassportManager.isLogin()) {
                    // Null counts as collected here too, so the offline toast reports a failed
                    // cancel.
                    val isCollect = goodsCardEntity?.isCollected ?: true
                    // 无网络
                    if (!NetWorkUtils.isNetworkConnected()) {
                        if (isCollect) {
                            UniversalToast.makeText(context, R.string.collect_cancel_fail).showToast()
                        } else {
                            UniversalToast.makeText(context, R.string.collect_fail).showToast()
                        }
                        // The request is skipped entirely when offline.
                        return@OnClickListener
                    }
                    doCollectRequest()
                } else {
                    PassportManager.login()
                }
            }
        }

    /**
     * Entity and current state are captured before the request, and the server is asked for the
     * opposite state. A null skuId is sent as an empty string.
     */
    private fun doCollectRequest() {
        goodsCardEntity?.let {
            val entity = it
            val skuId = it.skuId ?: ""
            val isCollect = it.isCollected ?: true
            FCHttpRequestUtility.reqCollectOpt(skuId, 9, !isCollect,
                {
                    // The view may be rebound to another card while the request runs, so the icon
                    // changes only if this view still shows the same entity. The entity's flag is
                    // updated either way, so rebinding it later shows the new state.
                    if (goodsCardEntity === entity) {
                        findViewById<FCImageView>(R.id.im_goods_collect)?.imageResource = collectIconId(!isCollect)
                    }
                    if (isCollect) {
                        UniversalToast.makeText(context, R.string.collect_cancel_success).showToast()
                    } else {
                        UniversalToast.makeText(context, R.string.collect_success).showToast()
                    }
                    entity.isCollected = !isCollect
                },
                {
                    // On failure neither the icon nor the entity flag changes; only a toast
                    // matching the attempted action is shown.
                    if (isCollect) {
                        UniversalToast.makeText(context, R.string.collect_cancel_fail).showToast()
                    } else {
                        UniversalToast.makeText(context, R.string.collect_fail).showToast()
                    }
                })
        }
    }

    /**
     * True maps to the selected icon and false to the unselected one; both binding and the request
     * callback use this.
     */
    private fun collectIconId(isSelected: Boolean): Int {
        return if (isSelected) R.drawable.goods_collect_select_icon else R.drawable.goods_collect_unselect_icon
    }

    private fun setupViews() {
        // Inflating with this as root attaches the layout as a child of this FrameLayout.
        View.inflate(context, R.layout.goods_info_layout, this)
        // The view replaces any layout params with full-width, wrap-height LinearLayout params.
        this.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        findViewById<FCImageView>(R.id.im_goods_collect)?.setOnClickListener(collectOnClickListener)
        findViewById<FCImageView>(R.id.iv_goods_more)?.setOnClickListener {
            // Opening the overlay also sets the shared flag, so other code can see that an overlay
            // is showing.
            findViewById<FrameLayout>(R.id.fl_not_interest)?.visibility = View.VISIBLE
            GoodsNotInterestViewStatusManager.notInterestVieIsVisible = true
        }
        findViewById<LinearLayout>(R.id.ll_not_interest)?.setOnClickListener {
            // The event with this card's position is posted only when the overlay is open.
            if (findViewById<FrameLayout>(R.id.fl_not_interest)?.visibility == View.VISIBLE) {
                findViewById<FrameLayout>(R.id.fl_not_interest)?.visibility = View.GONE
                GoodsNotInterestViewStatusManager.notInterestVieIsVisible = false
                EventBus.getDefault().post(GoodsNotInterestEvent(position))
            }
        }
        // Tapping the overlay outside its option just closes it and posts no event.
        findViewById<FrameLayout>(R.id.fl_not_interest)?.setOnClickListener {
            if (findViewById<FrameLayout>(R.id.fl_not_interest)?.visibility == View.VISIBLE) {
                findViewById<FrameLayout>(R.id.fl_not_interest)?.visibility = View.GONE
                GoodsNotInterestViewStatusManager.notInterestVieIsVisible = false
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attach and detach so that detached cards stop receiving dismiss
        // events; the two calls must stay paired.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInterestViewDismissEvent(event: GoodsNotInterestViewDismissEvent) {
        findViewById<FrameLayout>(R.id.fl_not_interest)?.visibility = View.GONE
        GoodsNotInterestViewStatusManager.notInterestVieIsVisible = false
    }

}
