/*
 * Binds a list of recommended goods cards to GoodsDetailShopRecommendItemView rows. Each new
 * holder wraps a fresh item view, and binding only assigns the card at that position to the view,
 * whose setter redraws it; the list is handed to the CardEntity-typed base adapter.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter.RecyclerViewHolder
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.GoodsCardEntity

class GoodsDetailShopRecommendAdapter(val dataList: List<GoodsCardEntity>) : GenericRecyclerAdapter<CardEntity>(dataList) {
    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val context = parent.context
        val view = GoodsDetailShopRecommendItemView(context)
        return Holder(view)
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (position >= -1 && position <= dataList.size) {
            val itemView = holder.itemView
            // getOrNull returns null for any index outside 0 until size, e.g. -1 or dataList.size,
            // so those positions end in the early return below.
            val goodsCardEntity = dataList.getOrNull(position)
            if (goodsCardEntity == null) {
                return
            } else {
                // A view of any other type is skipped rather than cast, so binding never throws
                // here.
                val goodsDetailShopRecommendItemView =
                    if (itemView is GoodsDetailShopRecommendItemView) itemView else null
                goodsDetailShopRecommendItemView?.goodsCardEntity = goodsCardEntity
            }
        }
    }

    inner class Holder(itemView: View) : RecyclerViewHolder(itemView)
}
