/*
 * Binds followed-KOL content entries to FocusKOLUserContentCardView cards. Each card gets its
 * entry and the feedType shared by the whole adapter.
 */
package com.baidu.fortunecat.ui.home.kol

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.FocusKOLContentEntity

/**
 * 关注 kol 内容列表
 */
class FocusKOLContentListAdapter(private val kolContentList: List<FocusKOLContentEntity>,private val feedType: Int)
    : GenericRecyclerAdapter<FocusKOLContentEntity>(kolContentList){

    inner class ViewHolder(view: View) : RecyclerAdapter.RecyclerViewHolder(view)

    /**
     * A new card is built for each holder; viewType is not used.
     */
    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int) : RecyclerAdapter.RecyclerViewHolder {
        val card = FocusKOLUserContentCardView(parent.context)
        return ViewHolder(card)
    }

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        // The inclusive range also admits -1 and size. For those positions getOrNull gives null,
        // so the card gets a null entity. Positions outside the range leave the card's previous
        // content unchanged.
        if (position in -1..kolContentList.size) {
            (holder.itemView as? FocusKOLUserContentCardView)?.kolContentEntity = kolContentList.getOrNull(position)
            (holder.itemView as? FocusKOLUserContentCardView)?.feedType = feedType
        }
    }

}
