package com.baidu.searchbox.live.view.recycleview.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.view.recycleview.adapter.listener.OnItemClickListener

/**
 * The holder of one item of type MODEL in a BaseRecyclerAdapter list. The adapter sets the bound
 * model and the list's click listener before each bind.
 */
abstract class BaseViewHolder<MODEL>(itemView: View) : RecyclerView.ViewHolder(itemView), IViewHolder<MODEL> {
    val context: Context
        get() = itemView.context

    var model: MODEL? = null

    var onItemClickListener: OnItemClickListener<MODEL?>? = null

    override fun onViewAttachedToWindow() {}
    override fun onViewDetachedFromWindow() {}
}
