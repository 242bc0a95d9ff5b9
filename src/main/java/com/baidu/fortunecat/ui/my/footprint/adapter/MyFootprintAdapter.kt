/*
 * Shows a mutable list of HistoryEntity records as rows of FootprintItemView.
 * onCreateInnerViewHolder wraps a new FootprintItemView in Holder, and onBindInnerViewHolder
 * passes the record at each inner position to that view. setData refills the list in place and
 * redraws every row.
 */
package com.baidu.fortunecat.ui.my.footprint.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.db.table.HistoryEntity
import com.baidu.fortunecat.ui.my.footprint.view.FootprintItemView

class MyFootprintAdapter(private val dataList : MutableList<HistoryEntity>) : GenericRecyclerAdapter<HistoryEntity>(dataList) {

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, innerPosition: Int) {
        val itemView = holder.itemView
        val realItemView = itemView as? FootprintItemView
        // getOrNull skips binding when the position is past the end of the list, and the safe cast
        // skips views that are not FootprintItemView.
        val cardModel = dataList.getOrNull(innerPosition) ?: return
        realItemView?.setData(cardModel)
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        return Holder(FootprintItemView(parent.context))
    }


    fun setData(data : MutableList<HistoryEntity>?) {
        dataList.clear()
        data?.run {
            dataList.addAll(this)
        }
        notifyDataSetChanged()

    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)

}
