/*
 * Lists coupons so one can be picked, with the chosen row held in selectedPosition, where -1 means
 * none. Binding checks a row only when its position matches. Each item view's callback records the
 * new choice and refreshes the row chosen before it.
 */
package com.baidu.fortunecat.ui.goods.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.goods.coupon.GoodsCouponItemView

class SelectCouponAdapter(private val dataList: List<CouponEntity>, private val relatedGoods: GoodsCardEntity?) : GenericRecyclerAdapter<CouponEntity>(dataList) {

    var selectedPosition = -1

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        val itemView = holder.itemView as? GoodsCouponItemView

        // The view keeps its row index so that its callback can report which row was picked.
        itemView?.position = position
        itemView?.couponEntity = dataList.getOrNull(position)
        itemView?.setIsChecked(position == selectedPosition)
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val itemView = GoodsCouponItemView(parent.context, relatedGoods, 1) { position ->
            val lastSelected = selectedPosition
            selectedPosition = position

            notifyItemChanged(lastSelected)
        }

        return Holder(itemView)
    }

    class Holder(itemView: View) : RecyclerViewHolder(itemView)

}
