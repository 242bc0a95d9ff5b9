/*
 * Shows live cards as fixed-size GoodsLiveCardView items with the user info visible. Each view
 * gets its size at creation, and binding looks up the entity by position.
 */
package com.baidu.fortunecat.ui.goods.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.ui.goods.view.GoodsLiveCardView

class GoodsPickupAdapter(val dataList: List<LiveCardEntity>) : GenericRecyclerAdapter<LiveCardEntity>(dataList) {

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        (holder.itemView as? GoodsLiveCardView)?.run {
            // An out-of-range position or another view type leaves the item unchanged.
            dataList.getOrNull(position)?.also {
                setLiveCardEntity(it)
                setShowUserInfo(true)
            }
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val cardView = GoodsLiveCardView(parent.context)
        // Both sizes are resolved to pixels from dimension resources, so every item gets the same
        // fixed size whatever its content.
        val itemWidth = cardView.resources.getDimensionPixelOffset(R.dimen.dimens_105dp)
        val itemHeight = cardView.resources.getDimensionPixelOffset(R.dimen.dimens_153dp)
        cardView.layoutParams = RecyclerView.LayoutParams(itemWidth, itemHeight)

        return Holder(cardView)
    }

    inner class Holder(itemView: View) : RecyclerViewHolder(itemView)

}
