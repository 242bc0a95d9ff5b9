/*
 * Binds second-level category entities into SecondCatalogItemView cells that show an image and a
 * name, and forwards taps with the bound position to onItemClickListener.
 */
package com.baidu.fortunecat.ui.live.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.ui.live.templates.SecondCatalogItemView

class SecondCatalogPageAdapter(list: List<GoodsCateEntity>, var mFrom: String?) : GenericRecyclerAdapter<GoodsCateEntity>(list) {
    var onItemClickListener: ((position: Int, data: GoodsCateEntity) -> Unit)? = null

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        val context = parent.context
        // mFrom is read only when a cell is built, so changing it later styles only cells created
        // afterwards.
        return Holder(SecondCatalogItemView(context, source = mFrom))
    }

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        val view = holder.itemView as? SecondCatalogItemView ?: return
        // Items come from the base class's mDataList. An out-of-range position leaves the cell as
        // it was.
        mDataList.getOrNull(position)?.let {
            view.setData(it.name, it.url)
            view.setOnClickListener { _ -> onItemClickListener?.invoke(position, it) }
        }
    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
