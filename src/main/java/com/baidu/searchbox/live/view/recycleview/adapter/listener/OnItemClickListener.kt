package com.baidu.searchbox.live.view.recycleview.adapter.listener

import android.view.View
import com.baidu.searchbox.live.view.recycleview.adapter.BaseViewHolder

/** A click on an item of a BaseRecyclerAdapter list of T. */
interface OnItemClickListener<T> {
    fun onItemClick(view: View?, viewHolder: BaseViewHolder<*>?, position: Int)

    /** A click on the item's own button (e.g. a card's "detail"). */
    fun onBtnClick(model: T) {}
}
