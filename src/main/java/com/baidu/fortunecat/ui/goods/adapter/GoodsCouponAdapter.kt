/*
 * Lists coupons for a goods item, binding each GoodsCouponItemView to its position and entity. It
 * also reacts to the status changes that each view reports back along with its position.
 */
package com.baidu.fortunecat.ui.goods.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.goods.coupon.GoodsCouponItemView

class GoodsCouponAdapter(private val dataList: MutableList<CouponEntity>, private val relatedGoods: GoodsCardEntity?,
                         private val itemDeletedCallback: () -> Unit) : GenericRecyclerAdapter<CouponEntity>(dataList) {

    class Holder(itemView: View) : RecyclerViewHolder(itemView)

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        val couponItem = holder.itemView as? GoodsCouponItemView
        /**
         * This stored position is what the view reports back in its callback, so it has to stay in
         * step with dataList.
         */
        couponItem?.position = position
        couponItem?.couponEntity = dataList.getOrNull(position)
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // State 6 means the coupon was removed from the list
        return Holder(GoodsCouponItemView(parent.context, relatedGoods, 0, { position: Int, status: Int ->
            if (status == 6) {
                dataList.removeAt(position)
                notifyItemRemoved(position)
                // Rebinds the items after the removed one so their stored positions shift down;
                // removing index 1 of four leaves the old items 2 and 3 at positions 1 and 2.
                notifyItemRangeChanged(position, itemCount)
                itemDeletedCallback()
            } else {
                // Any other status just rebinds that single item.
                notifyItemChanged(position)
            }
        }))
    }

}
