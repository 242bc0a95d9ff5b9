/*
 * Holds its own copy of the items and leaves view types and holder creation to an IAdapterProxy
 * such as SimpleAdapterHelper. The type that getItemViewType returns for an item is passed back to
 * createViewHolder. On each bind the holder gets the item, the list's click listener and its own
 * bind call, and then its item view's click is wired to that listener. Attach and detach events
 * are passed on to the holder.
 */
package com.baidu.searchbox.live.view.recycleview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.view.recycleview.adapter.listener.OnItemClickListener

/**
 * A list adapter of T whose holders the proxy makes by the model's type (SimpleAdapterHelper).
 */
open class BaseRecyclerAdapter<T>(private val proxy: IAdapterProxy) :
    RecyclerView.Adapter<BaseViewHolder<Any?>>(), ModelProvider<T> {

    /**
     * Items are copied into this list, so later changes to the caller's list only show after
     * setDataList is called again.
     */
    private val data = mutableListOf<T>()

    val dataList: List<T>
        get() = data
    private var itemClickListener: OnItemClickListener<T>? = null

    fun setDataList(list: List<T>?) {
        data.clear()
        if (list != null) data.addAll(list)
        // The whole list is redrawn; no diff is made.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        itemClickListener = listener
    }

    /**
     * getOrNull returns null for a position out of range, while getItemViewType and
     * onBindViewHolder index directly and throw.
     */
    override fun getModel(position: Int): T? = data.getOrNull(position)

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = proxy.getItemViewType(position, data[position])

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any?> =
        proxy.createViewHolder(LayoutInflater.from(parent.context), parent, viewType) as BaseViewHolder<Any?>

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<Any?>, position: Int) {
        holder.model = data[position]
        holder.onItemClickListener = itemClickListener as OnItemClickListener<Any?>?
        holder.onBindViewHolder(data[position], position)
        // The listener field and adapterPosition are both read at click time. A later
        // setOnItemClickListener therefore takes effect without a rebind, and the reported
        // position follows inserts and removals.
        holder.itemView.setOnClickListener { v ->
            itemClickListener?.onItemClick(v, holder, holder.adapterPosition)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<Any?>) {
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<Any?>) {
        holder.onViewDetachedFromWindow()
    }
}
