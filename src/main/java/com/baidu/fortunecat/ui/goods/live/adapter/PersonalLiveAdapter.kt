/*
 * Chooses a sale card or a list card per row from the entity's marker type. On bind, it stamps the
 * entity with the "myhomepage" source and its position, then calls the view's
 * updateWithLiveCardEntity, which also logs a view event.
 */
package com.baidu.fortunecat.ui.goods.live.adapter

import android.view.ViewGroup

import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.ui.goods.live.PersonalLiveListCardView
import com.baidu.fortunecat.ui.goods.live.PersonalLiveSaleCardView

class PersonalLiveAdapter(private val dataList: List<CardEntity>) : GenericRecyclerAdapter<CardEntity>(dataList) {

    /**
     * Codes returned by getInnerViewType and matched in onCreateInnerViewHolder.
     */
    private val CARD_TYPE_LIVE = 1
    private val CARD_TYPE_LIVE_SALE = 2

    override fun getInnerViewType(position: Int): Int {
        // A marker type of 3 gives 2. A non-live entity or a null markerInfo gives 1.
        if ((dataList.getOrNull(position) as? LiveCardEntity)?.markerInfo?.type == 2 ||
            (dataList.getOrNull(position) as? LiveCardEntity)?.markerInfo?.type == 3
        ) {
            return CARD_TYPE_LIVE_SALE
        }
        return CARD_TYPE_LIVE
    }

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        // A position equal to size passes this check, but getOrNull then returns null and binding
        // stops.
        if (position < 0 || position > dataList.size) {
            return
        }
        val dataInfo = dataList.getOrNull(position) ?: return
        dataInfo.ubcFrom = "myhomepage"
        // Set before the update so the logged view event carries the row index.
        dataInfo.ubcExtEntity?.index = position

        val itemView = holder.itemView
        // A non-live entity casts to null, and the view then ignores it.
        if (itemView is PersonalLiveListCardView) {
            itemView.updateWithLiveCardEntity(dataInfo as? LiveCardEntity)
        } else if (itemView is PersonalLiveSaleCardView) {
            itemView.updateWithLiveCardEntity(dataInfo as? LiveCardEntity)
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        // Any type other than 1 gets the sale view.
        return if (viewType == CARD_TYPE_LIVE) {
            RecyclerAdapter.RecyclerViewHolder(PersonalLiveListCardView(parent.context))
        } else {
            RecyclerAdapter.RecyclerViewHolder(PersonalLiveSaleCardView(parent.context))
        }
    }
}
