/*
 * Shows price tags as a single-choice list. Tapping the selected tag clears it, and tapping
 * another tag moves the selection there. Selection is kept in each entity's isSelected flag inside
 * the shared dataList, and each change calls notifyItemChanged so the affected rows redraw. The
 * click callback runs after the toggle, so it sees the entity's new state.
 */
package com.baidu.fortunecat.ui.search.adapter

import android.view.View
import android.view.ViewGroup

import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.SearchPriceTagEntity
import com.baidu.fortunecat.ui.search.views.SearchPriceListItemView

class PriceFilterAdapter(
    val dataList: MutableList<SearchPriceTagEntity>,
    var onItemClickCallback: ((SearchPriceTagEntity) -> Unit)? = null
) : RecyclerAdapter() {

    override fun getInnerItemCount(): Int {
        return dataList.size
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {

        (holder.itemView as? SearchPriceListItemView)?.run {
            // A position past the end of the list leaves the recycled view as it was.
            val entity = dataList.getOrNull(position) ?: return
            setSearchEntity(entity)
            setOnClickListener {
                if (entity.isSelected) {
                    dataList[position].isSelected = false
                    notifyItemChanged(position)
                } else {
                    changeStatus(position)
                }
                onItemClickCallback?.invoke(dataList[position])

            }
        }
    }

    /**
     * 修改标签状态
     */
    internal fun changeStatus(position: Int) {
        // If nothing is selected, selectedIndex stays 0 and row 0 is only redrawn; for example,
        // with no selection, tapping row 3 refreshes rows 0 and 3.
        var selectedIndex = 0
        for ((index, data) in dataList.withIndex()) {
            if (data.isSelected) {
                dataList[index].isSelected = false
                selectedIndex = index
                break
            }
        }
        notifyItemChanged(selectedIndex)
        dataList[position].isSelected = true
        notifyItemChanged(position)
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return Holder(
            SearchPriceListItemView(parent.context)
        )
    }

    override fun getInnerViewType(position: Int): Int {
        return 0
    }

    /**
     * Resets every flag and redraws the whole list, with no callback.
     */
    fun clearSelect() {
        for (i in 0..dataList.size - 1) {
            dataList[i].isSelected = false
        }
        notifyDataSetChanged()
    }

    inner class Holder(itemView: View) : RecyclerViewHolder(itemView)
}
