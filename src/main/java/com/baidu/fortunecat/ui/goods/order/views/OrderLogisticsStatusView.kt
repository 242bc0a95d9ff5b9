/*
 * Holds a status text and a time text for one logistics step. Each setter stores the value and
 * writes it straight into the matching TextView, which exists because the layout is inflated in
 * every constructor.
 */
package com.baidu.fortunecat.ui.goods.order.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.fortunecat.R

class OrderLogisticsStatusView : LinearLayout {
    var status: String? = null
        set(s) {
            field = s
            findViewById<TextView?>(R.id.tv_status)?.text = s
        }

    var time: String? = null
        set(s) {
            field = s
            findViewById<TextView?>(R.id.tv_time)?.text = s
        }

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        LinearLayout.inflate(context, R.layout.view_order_logistics_status, this)
    }
}
