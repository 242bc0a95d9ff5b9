/*
 * Hosts the order-confirm fragment in a full-screen container built in code, passing it the goods
 * card, source and live-room URL from the intent. It picks a SKU id, preferring the goods card's
 * over the intent's, then requests product info for it. Results reach the fragment only while it
 * is added, and failures hide its loading and toast the error message. Keyboard-close events are
 * forwarded to the fragment.
 */
package com.baidu.fortunecat.ui.goods.order

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqOrderProductInfo
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.ugc.R

class OrderConfirmActivity : FCActivity() {

    private var orderConfirmFragment: OrderConfirmFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so FCActivity's own setup already runs with this flag on.
        enableKeyboardWatcher = true
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = R.id.container
        }
        setContentView(container)

        val fragment = OrderConfirmFragment()
        fragment.selectedGoods = intent?.getSerializableExtra("goods_card") as? GoodsCardEntity
        fragment.preFrom = intent?.getStringExtra("pre_from")
        fragment.liveRoomUrl = intent?.getStringExtra("live_room_url")
        var tempSkuId = intent?.getStringExtra("sku_id")
        // A non-null skuId on the goods card overrides the intent's sku_id extra.
        fragment.selectedGoods?.skuId?.let {
            tempSkuId = it
        }
        tempSkuId?.let {
            // An empty SKU returns from onCreate, and a null one skips this block; either way no
            // request is sent and no fragment is added, so the container stays blank.
            if (it.isEmpty()) {
                return
            }
            FCHttpRequestUtility.reqOrderProductInfo(skuId = it, callback = {
                if (fragment.isAdded) {
                    fragment.onOrderProductInfoRequested(it.orderProductInfoEntity)
                }
            }, failCallBack = it@{
                fragment.hideLoading()
                if (!fragment.isAdded) {
                    return@it
                }
                UniversalToast.makeText(fragment.requireContext(), it.errorMsg).show()
            })
            // The request is sent before the fragment is added, which is why both callbacks check
            // isAdded.
            orderConfirmFragment = fragment
            addFragmentToView(R.id.container, fragment)
        }
    }

    override fun onKeyboardClosed() {
        super.onKeyboardClosed()
        orderConfirmFragment?.onKeyboardHide()
    }
}
