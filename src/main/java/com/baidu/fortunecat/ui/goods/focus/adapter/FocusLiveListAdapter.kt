/*
 * Shows a list of UserEntity values as FocusLiveListItem rows on top of GenericRecyclerAdapter.
 * Each new holder wraps a fresh FocusLiveListItem. Binding hands that item the entity at the bound
 * position, and the item is left unchanged when no entity exists there.
 */
package com.baidu.fortunecat.ui.goods.focus.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.ui.goods.focus.FocusLiveListItem

class FocusLiveListAdapter(
    private val dataList: List<UserEntity>
) : GenericRecyclerAdapter<UserEntity>(dataList) {

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        // 超出数据范围的位置不绑定数据
        if (position < -1 || position > dataList.size) {
            return
        }
        val itemView = holder.itemView
        // getOrNull returns null for any index outside 0 until size, so such a position returns
        // here without binding. A holder whose view is not a FocusLiveListItem is also left
        // untouched by the safe cast below.
        val userEntity = dataList.getOrNull(position) ?: return
        (itemView as? FocusLiveListItem)?.userEntity = userEntity
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        return Holder(FocusLiveListItem(parent.context))
    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
