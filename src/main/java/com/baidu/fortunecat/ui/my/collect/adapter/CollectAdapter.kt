/*
 * Binds a list of CardEntity items into GoodsItemTemplate rows. Each created holder wraps a fresh
 * template, and binding sets it up for the collection view: collect data shown, the not-interested
 * option hidden, and the goods info block given zero bottom margin.
 */
package com.baidu.fortunecat.ui.my.collect.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.templates.GoodsItemTemplate

class CollectAdapter(private val dataList: List<CardEntity>): GenericRecyclerAdapter<CardEntity>(dataList) {
    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        // The range check lets -1 and dataList.size through. getOrNull below turns those into an
        // early return, so only real indices are bound.
        if(position >= -1 && position <= dataList.size) {
            val item = holder.itemView
            val cardEntity = dataList.getOrNull(position) ?: return
            (item as? GoodsItemTemplate)?.run {
                findViewById<View>(R.id.goods_info_root)?.apply {
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
                }
                showCollectData = true
                isShowNotInterest = false
                // Cards that are not GoodsCardEntity set goodsCardEntity to null rather than
                // skipping the row.
                goodsCardEntity = cardEntity as? GoodsCardEntity
            }
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        val item = GoodsItemTemplate(parent.context)
        return Holder(item)
    }

    inner class Holder(itemView: View): RecyclerAdapter.RecyclerViewHolder(itemView)
}
