package com.baidu.fortunecat.ui.identify.tab.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.ui.identify.tab.views.IdentifierHorizontalItemView

class IdentifierHorizontalAdapter(private val dataList: List<IdentifierEntity>) : RecyclerAdapter() {

    private var index = 0

    inner class Holder(itemView: View) : RecyclerViewHolder(itemView) {
        var boundPosition = -1
    }

    override fun getInnerItemCount(): Int {
        return dataList.size
    }

    /**
     * Single view type; every row is an IdentifierHorizontalItemView.
     */
    override fun getInnerViewType(position: Int): Int {
        return 0
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        val itemView = holder.itemView as? IdentifierHorizontalItemView
        // index records the most recently bound position; each holder also keeps its own bound
        // position, which onViewAttachedToWindow reads.
        index = position
        (holder as? Holder)?.boundPosition = position
        val data = dataList.getOrNull(position) ?: return
        itemView?.setData(data)
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val itemView = IdentifierHorizontalItemView(parent.context)
        return Holder(itemView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The "view" event reports the item bound to the holder, with "1" when that identifier is living and
        // "0" otherwise; nothing is logged when that position is out of range.
        val data = dataList.getOrNull((holder as? Holder)?.boundPosition ?: -1) ?: return
        FortuneCatUbcUtils.mInstance.ubcEventIdentifier(
            "view",
            "",
            data.userID,
            if (data.isLiving) "1" else "0"
        )
    }
}
