/*
 * Binds first-level category rows. Each ItemData wraps an optional GoodsCateEntity and a mutable
 * selection flag. Binding turns that flag into FirstCatalogItemView's selected or unselected
 * style, using the mFrom source, and passes row taps with their bound position to
 * onItemClickListener.
 */
package com.baidu.fortunecat.ui.live.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.ui.live.templates.FirstCatalogItemView

class FirstCatalogPageAdapter(var list: List<ItemData>, var mFrom: String?) : GenericRecyclerAdapter<FirstCatalogPageAdapter.ItemData>(list) {
    var onItemClickListener: ((position: Int, data: ItemData) -> Unit)? = null

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        val context = parent.context
        return Holder(FirstCatalogItemView(context))
    }

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        val view = holder.itemView as? FirstCatalogItemView ?: return
        view.source = mFrom
        // Rows are read from this class's list property. A position past its end binds nothing,
        // and the click listener then captures the position and item of this bind.
        list.getOrNull(position)?.let { itemData ->
            view.setOnClickListener { onItemClickListener?.invoke(position, itemData) }
            if (itemData.isSelected) {
                view.selectItem()
            } else {
                view.unSelectItem()
            }
            // A null entity or a blank name skips setData, so the row keeps whatever text it
            // already showed.
            itemData.data?.let {
                if (it.name.isNotBlank()) {
                    view.setData(it.name)
                }
            }
        }
    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)

    /**
     * isSelected is a var so callers can flip it in place and rebind. It defaults to unselected.
     */
    data class ItemData(val data: GoodsCateEntity?, var isSelected: Boolean = false)
}
