/*
 * Shows a list of cards in a RecyclerView: each row is an IdentifyItemView, built per view holder
 * and filled with the card at its position.
 */
package com.baidu.fortunecat.ui.my.identify.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.my.identify.view.IdentifyItemView

class MyIdentifyAdapter(private val dataList: List<CardEntity>) : GenericRecyclerAdapter<CardEntity>(dataList) {
    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {

        val itemView = holder.itemView
        if (itemView is IdentifyItemView) {
            // An out-of-range position gives null, and the return then leaves the view showing
            // whatever it was last bound to.
            itemView.setData(dataList.getOrNull(position) ?: return)
        }

    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {

        val view = IdentifyItemView(parent.context)
        return Holder(view)



    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
