/*
 * Shows the logistics header of an order: the newest trace entry, the carrier and tracking number,
 * and the full trace list. Assigning orderTraceEntity is the only trigger, and each assignment
 * redraws every part from that one entity.
 */
package com.baidu.fortunecat.ui.goods.order.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.OrderTraceEntity
import com.baidu.fortunecat.utils.extensions.copyToClipboard

class OrderLogisticsHeaderView : FrameLayout {
    var orderTraceEntity: OrderTraceEntity? = null
        set(traceEntity) {
            field = traceEntity
            updateLogisticsData(traceEntity)
        }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        FrameLayout.inflate(context, R.layout.view_order_logistics_layout, this)
    }

    private fun updateLogisticsData(traceEntity: OrderTraceEntity?) {
        findViewById<TextView?>(R.id.tv_order_latest_des)?.run {
            // Uses the first trace node as the latest entry. A null entity, a null trace list or
            // an empty list all fall back to the fixed placeholder text.
            text = traceEntity?.trace?.getOrNull(0)?.node ?: "暂无信息"
        }

        // True only when traceNo is non-null and non-empty. Otherwise the company line shows a
        // fixed message instead of the carrier and number.
        val traceND = null != traceEntity?.traceNo && traceEntity.traceNo?.isNotEmpty() ?: false
        if (traceND) {
            findViewById<TextView?>(R.id.tv_order_logistics_company)?.text = "${traceEntity?.traceComp}     ${traceEntity?.traceNo}"
        } else {
            findViewById<TextView?>(R.id.tv_order_logistics_company)?.text = "暂时没有物流信息"
        }

        // A new listener replaces the old one on every update. A tap copies traceNo and shows a
        // toast only when traceNo is non-null.
        findViewById<TextView?>(R.id.tv_order_logistics_company)?.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                traceEntity?.traceNo?.apply {
                    copyToClipboard()
                    UniversalToast.makeText(context, "复制成功").show()
                }
            }
        })

        // Passes the same trace list, which may be null, on to the detail list view.
        findViewById<OrderLogisticsDetailListView>(R.id.list).run {
            this?.deliveryTraceList = traceEntity?.trace
        }
    }
}
