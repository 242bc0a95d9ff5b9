/*
 * Lists the staged goods newest first, each row with a delete button that removes its entity from
 * the list the adapter was given and then calls deleteCallback.
 */
package com.baidu.fortunecat.ui.live.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.live.widget.business.BusinessSettingGoodsItemView

class BusinessSettingGoodsAdapter(
    private val dataList: MutableList<GoodsCardEntity>,
    private val deleteCallback: () -> Unit,
    ) : GenericRecyclerAdapter<CardEntity?>( dataList as List<CardEntity?> ) {

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        // items are shown in reverse order of the list
        val entityIndex = itemCount - 1 - position
        val entity = dataList.getOrNull( entityIndex )
        entity?.let { goodEntity ->
            val item = holder.itemView as? BusinessSettingGoodsItemView
            // Serial numbers count down from the list size, so row 0 of three shows 3.
            item?.setSerialIndex( dataList.size - position )
            item?.goodsEntity =  goodEntity 
            item?.btnDelete?.setOnClickListener {
                dataList.removeAt( entityIndex )
                notifyItemRemoved( position )
                // Rebinding all remaining rows refreshes the entityIndex each delete listener
                // captured, along with their serial numbers.
                notifyItemRangeChanged( 0, dataList.size )
                deleteCallback.invoke()
            }
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // Type 0 and the same backing list are passed to the item view.
        val view = BusinessSettingGoodsItemView( parent.context, 0, dataList )
        return Holder(view)
    }

    inner class Holder(itemView: View) : RecyclerViewHolder(itemView) {

    }

}
