/*
 * Inflates the payment-success layout and sends its two buttons to one debounced click handler.
 * One button opens the order detail for orderId and the other returns to the main screen.
 */
package com.baidu.fortunecat.ui.goods.order.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startMainActivity
import com.baidu.fortunecat.ui.startOrderDetailActivity

class OrderPaySuccessView: FrameLayout, View.OnClickListener {
    /**
     * Must be set before the order button is tapped; while it is null that button does nothing.
     */
    var orderId: String? = null

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        FrameLayout.inflate(context, R.layout.view_order_pay_success_layout, this)
        findViewById<TextView?>(R.id.btn_to_order)?.setOnClickListener(this)
        findViewById<TextView?>(R.id.btn_to_home)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Ignores taps that isFastClick reports as too quick, so repeated taps do not open a
        // screen twice.
        if (isFastClick()) {
            return
        }

        when (v?.id) {
            R.id.btn_to_order -> {
                orderId?.run {
                    context?.startOrderDetailActivity(this)
                }
            }
            R.id.btn_to_home -> {
                // Opens the main activity with a fixed JSON "ext" extra.
                context?.startMainActivity("ext" to "{\"page\":\"main\"}")
            }
        }
    }
}
