/*
 * Holds a list of CardEntity and binds each to a RecommendItemTemplateLight view after headers
 * managed by RecyclerAdapter. setData replaces the list and addData appends to it; each reports
 * changes with range notifications offset by headerCount. Binding stamps each card with a page
 * source derived from ubcType.
 */
package com.baidu.fortunecat.ui.detail.imagetext.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.templates.RecommendItemTemplateLight

class RelatedRecommendAdapter : RecyclerAdapter() {

    var mDataList: ArrayList<CardEntity> = ArrayList()

    var ubcType: Int? = 0

    fun setData(list: List<CardEntity>?) {
        val oldSize = mDataList.size
        mDataList.clear()
        // The removal is notified with the size captured before clear, then the insertion follows.
        // A null list leaves the adapter empty after the removal.
        notifyItemRangeRemoved(headerCount, oldSize)
        if (list != null) {
            mDataList.addAll(list)
            notifyItemRangeInserted(headerCount, list.size)
        }
    }

    fun addData(list: List<CardEntity>?) {
        // The start position is taken before addAll, so the inserted range begins right after the
        // old last item.
        val startPosi = mDataList.size + headerCount
        if (list != null) {
            mDataList.addAll(list)
            notifyItemRangeInserted(startPosi, list.size)
        }
    }

    override fun getInnerItemCount(): Int = mDataList.size

    override fun getInnerViewType(position: Int): Int {
        // There is one view type, so every holder is the same template view.
        return 0
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val context = parent.context
        val light = RecommendItemTemplateLight(context)
        return Holder(light)
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (position >= mDataList.size) return
        holder.itemView.let { view ->
            val card = mDataList.getOrNull(position)
            // ubcFrom is written on each bind, so a change to ubcType affects cards bound after
            // that change.
            card?.ubcFrom = FortuneCatUbcUtils.mInstance.switchContentPage(ubcType)
            (view as? RecommendItemTemplateLight)?.updateWithCardEntity(card)
        }
    }

    inner class Holder(itemView: View) : RecyclerViewHolder(itemView)

}
