/*
 * Shows the order detail fragment for the intent's order_id in a container built in code, asking
 * the user to log in first if needed.
 */
package com.baidu.fortunecat.ui.goods.order

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.ugc.R

class OrderDetailActivity : FCActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = R.id.container
        }
        setContentView(container)
        if (PassportManager.isLogin()) {
            showOrderDetailFragment()
        } else {
            // The fragment is added only when the login callback reports success; a failed login
            // leaves the container empty.
            PassportManager.login(callback = {
                if (it) {
                    showOrderDetailFragment()
                }
            }, context = this)
        }
    }

    private fun showOrderDetailFragment() {
        val fragment = OrderDetailFragment()
        // Without an order_id extra, nothing is added.
        val orderId = intent?.getStringExtra("order_id") ?: return
        fragment.orderId = orderId
        addFragmentToView(R.id.container, fragment)
    }
}
