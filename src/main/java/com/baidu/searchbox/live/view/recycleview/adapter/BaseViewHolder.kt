package com.baidu.searchbox.live.view.recycleview.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of one item of type MODEL in a BaseRecyclerAdapter list.
 */
abstract class BaseViewHolder<MODEL>(itemView: View) : RecyclerView.ViewHolder(itemView), IViewHolder<MODEL> {
    override fun onViewAttachedToWindow() {}
    override fun onViewDetachedFromWindow() {}
}
