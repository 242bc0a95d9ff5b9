/*
 * Adapts a list of CardEntity into KOLRecommendItemImageView tiles, handing each tile its position
 * and its card.
 */
package com.baidu.fortunecat.ui.home.kol

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CardEntity

class KOLRecommendUserItemAdapter(
    val dataList: List<CardEntity>
) : GenericRecyclerAdapter<CardEntity>(dataList) {

    override fun onCreateInnerViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerViewHolder {
        return ViewHolder(
            KOLRecommendItemImageView(parent.context)
        )
    }

    /**
     * The position is assigned before the card because setting the card redraws the cover at once
     * using the position; an index past the list end binds null, which clears the badge.
     */
    override fun onBindInnerViewHolder(
        holder: RecyclerViewHolder,
        position: Int
    ) {
        (holder.itemView as? KOLRecommendItemImageView)?.itemPosition = position
        (holder.itemView as? KOLRecommendItemImageView)?.cardEntity =
            dataList.getOrNull(position)
    }

    class ViewHolder(view: View) : RecyclerAdapter.RecyclerViewHolder(view)
}
