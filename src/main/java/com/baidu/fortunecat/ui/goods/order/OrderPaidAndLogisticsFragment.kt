package com.baidu.fortunecat.ui.goods.order

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqGoodsDetailRecommend
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.OrderTraceEntity
import com.baidu.fortunecat.ui.goods.adapter.GoodsTitleListAdapter
import com.baidu.fortunecat.ui.goods.order.views.OrderLogisticsHeaderView
import com.baidu.fortunecat.ui.goods.order.views.OrderPaySuccessView

/**
 * The page after paying (from = TYPE_OF_PAY_SUCCESS: the paid notice with the way to the order,
 * then goods recommended for the bought one, business/recommend) or the logistics of an order
 * (from = TYPE_OF_LOGISTICS_LIST: the order_trace handed over by the order detail).
 */
class OrderPaidAndLogisticsFragment : SupportListFragment<CardEntity>() {
    private val productId: String? get() = arguments?.getString("id")
    private val orderId: String? get() = arguments?.getString("order_id")
    private val from: String? get() = arguments?.getString("from")
    private var base = ""

    override fun getLayoutId() = R.layout.fragment_mall_card_list

    override fun provideAdapter(): RecyclerAdapter = GoodsTitleListAdapter(mDataList)

    override fun provideLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun supportDamping() = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val ctx = context ?: return
        val header: View = if (from == TYPE_OF_LOGISTICS_LIST) {
            OrderLogisticsHeaderView(ctx).apply {
                orderTraceEntity = arguments?.getSerializable("order_trace") as? OrderTraceEntity
            }
        } else {
            OrderPaySuccessView(ctx).apply { orderId = this@OrderPaidAndLogisticsFragment.orderId }
        }
        mAdapter.addHeaderView(header)
        startRefresh(true)
    }

    override fun request(page: Int) {
        if (page == 1) {
            base = ""
        }
        val skuId = productId
        // The logistics page and a paid order without its goods id show the header alone.
        if (from == TYPE_OF_LOGISTICS_LIST || skuId.isNullOrEmpty()) {
            onSuccessWithNoList(emptyList(), false)
            return
        }
        FCHttpRequestUtility.reqGoodsDetailRecommend(skuId, base, { data ->
            if (isAdded) {
                base = data.base
                onSuccessWithNoList(data.list, data.hasMore)
            }
        }, {
            if (isAdded) onSuccessWithNoList(emptyList(), false)
        })
    }
}
