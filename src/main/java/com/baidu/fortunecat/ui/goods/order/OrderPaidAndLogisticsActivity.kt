/*
 * Shows OrderPaidAndLogisticsFragment below the status bar, copying the intent's id, order_id,
 * from and order_trace extras into its arguments.
 */
package com.baidu.fortunecat.ui.goods.order

import android.os.Bundle
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight

/**
 * Values for the from extra; OrderPaymentHelper sends TYPE_OF_PAY_SUCCESS.
 */
const val TYPE_OF_PAY_SUCCESS = "pay_success"
const val TYPE_OF_LOGISTICS_LIST = "logistics_list"

class OrderPaidAndLogisticsActivity : FCActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_paid)
        findViewById<FrameLayout>(R.id.container).setPaddingStatusBarHeight()
        val fragment = OrderPaidAndLogisticsFragment().apply {
            arguments = Bundle().apply {
                putString("id", intent.getStringExtra("id"))
                putString("order_id", intent?.getStringExtra("order_id"))
                putString("from", intent?.getStringExtra("from"))
                putSerializable("order_trace", intent?.getSerializableExtra("order_trace"))
            }
        }
        // The container id comes from com.baidu.ugc.R, while the layout comes from the fortunecat
        // R imported above.
        supportFragmentManager.beginTransaction().replace(com.baidu.ugc.R.id.container, fragment).commit()
    }
}
