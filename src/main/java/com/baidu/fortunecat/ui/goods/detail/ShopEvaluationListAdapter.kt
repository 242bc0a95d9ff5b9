/*
 * Binds a list of GoodsEvaluateEntity into ShopEvaluationItemView rows built in
 * onCreateInnerViewHolder. A click on a row and a click on its images both call the single
 * onShopEvaluateItemCallback, which does not receive the position.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.GoodsEvaluateEntity

class ShopEvaluationListAdapter(val dataList: List<GoodsEvaluateEntity>) :
    GenericRecyclerAdapter<GoodsEvaluateEntity>(dataList) {

    var onShopEvaluateItemCallback: (() -> Unit)? = null

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (position < -1 || position > dataList.size) return
        // Any position outside the list makes getOrNull return null, and the bind stops without
        // touching the row.
        val shopEvaluationEntity = dataList.getOrNull(position) ?: return
        val itemView= holder.itemView
        (itemView as? ShopEvaluationItemView)?.apply {
            this.shopEvaluationEntity = shopEvaluationEntity
            this.onShopEvaluateImageCallback = {
                onShopEvaluateItemCallback?.invoke()
            }
        }
        // The row listener is set even when itemView is not a ShopEvaluationItemView.
        itemView.setOnClickListener {
            onShopEvaluateItemCallback?.invoke()
        }

    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return Holder(ShopEvaluationItemView(parent.context))
    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
