/*
 * Shows the order's delivery address and lets the user pick one. On construction it inflates the
 * layout and asks getLastSelectedAddress for a previous choice; a success fills the detail views,
 * stores selectedAddress and fires onAddressInitCallback. Tapping the white background logs a page
 * event and calls getAddressFromPassport; a non-null result fills the same views on the main loop
 * and fires onAddressSelectedCallback. Both callbacks fire only if they are assigned by the time
 * the result arrives.
 */
package com.baidu.fortunecat.ui.goods.order.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.NoPaddingTextView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.passport.PassAddressModel
import com.baidu.fortunecat.ui.goods.getAddressFromPassport
import com.baidu.fortunecat.ui.my.edit.getLastSelectedAddress
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.backgroundColor

class OrderAddressChooseView : FrameLayout {
    /**
     * Stays null until one of the two lookups succeeds; only this class can set it.
     */
    var selectedAddress: PassAddressModel? = null
        private set
    var onAddressInitCallback: (() -> Unit)? = null
    var onAddressSelectedCallback: (() -> Unit)? = null
    private var detailView: View? = null
    var isDeliverySupported: Boolean = true
        set(value) {
            field = value
            // The tip is shown only when delivery is not supported.
            findViewById<NoPaddingTextView>(R.id.tv_address_tip)?.visibility =
                if (value) GONE else VISIBLE
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // The last-address lookup starts here, so callbacks assigned after construction may miss a
        // result that comes back at once.
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.view_order_address_choose, this)
        findViewById<FrameLayout>(R.id.bg)?.backgroundColor = Color.WHITE

        getLastSelectedAddress { success, address ->
            if (success) {
                // 默认选中上次选择的地址
                if (detailView == null) {
                    // The stub is inflated only once, because after inflating, its id no longer
                    // resolves to the stub, so the saved view is kept instead.
                    detailView = findViewById<ViewStub>(R.id.address_info_stub)?.inflate()
                }
                findViewById<TextView>(R.id.tv_username)?.text = address?.name
                findViewById<TextView>(R.id.tv_phone)?.text = address?.phoneNumber
                // Region and detail are joined with no separator, so "X" and "Y" give "XY".
                findViewById<NoPaddingTextView>(R.id.tv_address)?.text =
                    "${address?.addressRegion}${address?.addressDetail}"
                // Hides the default title once a real address is shown.
                findViewById<TextView>(R.id.tv_default_title)?.visibility = GONE
                selectedAddress = address
                onAddressInitCallback?.invoke()
            }
        }
        findViewById<FrameLayout>(R.id.bg)?.setOnClickListener {
            FortuneCatUbcUtils.mInstance.ubcEventPvPage("addressmanager")

            getAddressFromPassport { success, data ->
                if (success && data != null) {
                    // This path posts its view updates to the main loop, while the initial lookup
                    // updates views directly inside its callback.
                    dispatchMainLoopWork {
                        if (detailView == null) {
                            detailView = findViewById<ViewStub>(R.id.address_info_stub)?.inflate()
                        }
                        findViewById<TextView>(R.id.tv_username)?.text = data.name
                        findViewById<TextView>(R.id.tv_phone)?.text = data.phoneNumber
                        findViewById<NoPaddingTextView>(R.id.tv_address)?.text =
                            "${data.addressRegion}${data.addressDetail}"
                        findViewById<TextView>(R.id.tv_default_title)?.visibility = GONE
                        selectedAddress = data
                        onAddressSelectedCallback?.invoke()
                    }
                }
            }
        }
    }
}
