/*
 * A bottom bar for the goods detail page with shop, contact, collect and buy actions, driven
 * entirely by its property setters. Assigning goodsCardEntity copies the collected flag and skuId
 * and restyles the buy button. Assigning shopEntity decides whether the contact action is visible.
 * Changing isDeliverySupported shows the delivery tip and restyles the buy button. The contact and
 * collect actions require login and otherwise open the login prompt. Collecting is optimistic: the
 * icon flips before the request is sent, and the failure callback flips it back through the same
 * isCollected setter.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqCollectOpt
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.ShopEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startOrderConfirmActivity
import com.baidu.fortunecat.ui.utils.toSwanByPath
import com.baidu.fortunecat.ui.utils.toSwanShopPage
import com.baidu.fortunecat.utils.extensions.textColor

class GoodsDetailBottomBarView : LinearLayout {
    /**
     * Copied from goodsCardEntity by initInfo. While it is null, tapping the enabled buy button
     * does nothing.
     */
    private var skuId: String? = null
    var goodsCardEntity: GoodsCardEntity? = null
        set(value) {
            // Assigning null leaves isCollected and skuId unchanged, because initInfo returns
            // early.
            field = value
            initInfo(value)
        }
    var isCollected: Boolean = false
        set(value) {
            // The icon and label are redrawn only on an actual change. Both the optimistic toggle
            // and the rollback in requestCollect rely on this setter to update the view.
            if (field != value) {
                field = value
                setCollectStyle(value)
            }
        }
    var isDeliverySupported: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                // The tip is visible only when delivery is unsupported. The buy button is restyled
                // because its state depends on this flag.
                findViewById<TextView>(R.id.tv_delivery_tip)?.visibility = if (value) View.GONE else View.VISIBLE
                updateBuyButtonStyle()
            }
        }

    var shopEntity: ShopEntity? = null
        set(value) {
            field = value
            // A null shop or a null imXcx leaves the contact view's visibility as it was. A
            // non-empty value shows the view, and an empty one hides it.
            value?.imXcx?.let {
                if (it.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_contact)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_contact)?.visibility = View.GONE
                }
            }
        }

    var prePageFrom: String? = null
    var liveRoomUrl: String? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setupView()
    }

    private fun setupView() {
        inflate(context, R.layout.view_goods_detail_bottom_bar, this)
        findViewById<TextView>(R.id.tv_shop)?.setOnClickListener { enterShop() }
        findViewById<TextView>(R.id.tv_contact)?.setOnClickListener {
            if (PassportManager.isLogin()) {
                contactShop()
            } else {
                // No completion callback is passed, so the contact action is not retried after
                // login and the user must tap again.
                PassportManager.login(null, null, null, false)
            }
        }
        findViewById<TextView>(R.id.tv_collect)?.setOnClickListener {
            if (!isFastClick()) {
                if (PassportManager.isLogin()) {
                    // The request asks for the opposite of the current state; isFastClick drops
                    // repeated taps first.
                    requestCollect(!isCollected)
                } else {
                    PassportManager.login(null, null, null, false)
                }
            }
        }
    }

    private fun contactShop() {
        shopEntity?.imXcx?.run { toSwanByPath(this) }
    }

    private fun enterShop() {
        shopEntity?.shopId?.run { toSwanShopPage(this) }
    }

    private fun initInfo(entity: GoodsCardEntity?) {
        if (entity == null) return
        // A null isCollected on the entity is treated as not collected.
        isCollected = entity.isCollected == true
        skuId = entity.skuId
        updateBuyButtonStyle()
    }

    private fun updateBuyButtonStyle() {
        val stock = goodsCardEntity?.stock
        // Only a stock of exactly 0 counts as sold out, and this case takes precedence over
        // unsupported delivery. A null stock, for example with no entity set, falls through to the
        // other branches.
        if (stock == 0L) {
            findViewById<TextView>(R.id.tv_buy_now)?.alpha = 0.5f
            findViewById<TextView>(R.id.tv_buy_now)?.text = "已售罄"
            findViewById<TextView>(R.id.tv_buy_now)?.textColor = Color.parseColor("#4DFFFFFF")
            findViewById<TextView>(R.id.tv_buy_now)?.setOnClickListener {
                UniversalToast.makeText(context, "商品已售罄").showToast()
            }
        } else if (!isDeliverySupported) {
            // With delivery unsupported, the click listener is removed and the text is dimmed, so
            // a tap has no effect.
            findViewById<TextView>(R.id.tv_buy_now)?.setOnClickListener(null)
            findViewById<TextView>(R.id.tv_buy_now)?.alpha = 1.0f
            findViewById<TextView>(R.id.tv_buy_now)?.text = "立即购买"
            findViewById<TextView>(R.id.tv_buy_now)?.textColor = Color.parseColor("#4DFFFFFF")
        } else {
            findViewById<TextView>(R.id.tv_buy_now)?.alpha = 1.0f
            findViewById<TextView>(R.id.tv_buy_now)?.text = "立即购买"
            // -1 is the ARGB int for opaque white.
            findViewById<TextView>(R.id.tv_buy_now)?.textColor = -1
            findViewById<TextView>(R.id.tv_buy_now)?.setOnClickListener {
                // A tap is ignored without a skuId. When the user is logged out, order
                // confirmation opens only if the login callback reports success.
                skuId?.run {
                    if (PassportManager.isLogin()) {
                        jumpToOrderConfirm()
                    } else {
                        PassportManager.login({
                            if (it) {
                                jumpToOrderConfirm()
                            }
                        }, null, null, false)
                    }
                }
            }
        }
    }

    internal fun jumpToOrderConfirm() {
        // This mutates the shared goodsCardEntity, attaching the current shopEntity before handing
        // it on.
        context.startOrderConfirmActivity(goodsCardEntity?.apply { relatedShop = shopEntity }, prePageFrom, liveRoomUrl)
    }

    private fun requestCollect(collect: Boolean) {
        // Requesting the state the bar already shows sends nothing.
        if (isCollected == collect) {
            return
        }
        val entity = goodsCardEntity ?: return
        // A missing skuId is sent as an empty string.
        val skuId = entity.skuId ?: ""
        // Update the UI first; the failure callback rolls it back
        isCollected = collect
        FCHttpRequestUtility.reqCollectOpt(skuId, 9, collect, {
            UniversalToast.makeText(context, if (collect) R.string.collect_success else R.string.collect_cancel_success)
                    .showToast()
            // The confirmed state is written back into the entity, so assigning the same entity
            // again keeps it.
            goodsCardEntity?.isCollected = isCollected
        }, {
            UniversalToast.makeText(context, if (collect) R.string.collect_fail else R.string.collect_cancel_fail)
                    .showToast()
            // Restores the previous state. The setter then redraws the icon and label.
            isCollected = !collect
        })
    }

    private fun setCollectStyle(collected: Boolean) {
        val drawable = ContextCompat.getDrawable(context,
                if (collected) R.mipmap.ic_goods_detail_bottom_bar_collected else R.mipmap.ic_goods_detail_bottom_bar_collect)
        findViewById<TextView>(R.id.tv_collect)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
        findViewById<TextView>(R.id.tv_collect)?.text = if (collected) "已收藏" else "收藏"
    }

}
