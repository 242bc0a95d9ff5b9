/*
 * Feeds a RecyclerAdapter with one ChooseTypeListItemView per IdCateEntity, all under a single
 * view type. Creation builds a bare item view. Binding pushes the entity into that view and hands
 * it the adapter's click callback, so the view itself reports clicks.
 */
package com.baidu.fortunecat.ui.identify.publish.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.ui.identify.publish.view.ChooseTypeListItemView

class FortuneCategoryAdapter(
    private val dataList: List<IdCateEntity>,
    private var onItemClickCallback: ((IdCateEntity?) -> Unit)? = null
) : RecyclerAdapter() {

    inner class Holder(itemView: View) : RecyclerViewHolder(itemView)

    override fun getInnerViewType(position: Int): Int {
        return 0
    }

    override fun getInnerItemCount(): Int {
        return dataList.size
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        val entity = holder.itemView as? ChooseTypeListItemView
        // A position past the end of the list returns early, leaving the view with whatever data
        // it was last bound to.
        val data = dataList.getOrNull(position) ?: return
        entity?.setData(data)
        entity?.onItemClickCallback = onItemClickCallback
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val item = ChooseTypeListItemView(parent.context)
        return Holder(item)
    }
}
