/*
 * Creates one LiveSpecialCardView per row and passes each one the optional AutoPlayManager. On
 * bind, the adapter stamps the row's entity with the "liveactivity" source and its position, then
 * gives it to the view.
 */
package com.baidu.fortunecat.ui.goods.live.adapter

import android.view.View
import android.view.ViewGroup

import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.ui.goods.live.LiveSpecialCardView
import com.baidu.fortunecat.ui.utils.AutoPlayManager

class LiveSpecialAdapter(
    private val dataList: List<CardEntity>,
    private val autoPlayManager: AutoPlayManager? = null
) : GenericRecyclerAdapter<CardEntity>(dataList) {

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        // Positions that pass this check but lie outside the list, such as size, still stop at
        // getOrNull below.
        if (position < -1 || position > dataList.size) { return }
        val itemView = holder.itemView
        val dataInfo = dataList.getOrNull(position) ?: return
        // Mutates the shared entity, so the tag stays on the data object that the view reads.
        dataInfo.ubcFrom = "liveactivity"
        // The third row gets index 2. The step is skipped when ubcExtEntity is null.
        dataInfo.ubcExtEntity?.index = position
        (itemView as? LiveSpecialCardView)?.liveCardEntity = dataInfo as? LiveCardEntity
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        // Every row uses the same view type.
        return Holder(LiveSpecialCardView(parent.context, autoPlayManager))
    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
