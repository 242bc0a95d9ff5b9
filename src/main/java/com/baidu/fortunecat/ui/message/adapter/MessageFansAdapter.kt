/*
 * Feeds a fixed list of follow notifications into MessageFansItemView rows, all of one view type
 * and created in code rather than inflated. Binding hands each entity to its row view, and it
 * skips positions outside the list and holders whose itemView is not that view.
 */
package com.baidu.fortunecat.ui.message.adapter

import android.view.View
import android.view.ViewGroup

import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.FollowMsgEntity
import com.baidu.fortunecat.ui.message.view.MessageFansItemView

class MessageFansAdapter(private val mDataList: List<FollowMsgEntity>) : RecyclerAdapter() {

    override fun getInnerViewType(position: Int): Int {
        return 0
    }

    override fun getInnerItemCount(): Int {
        return mDataList.size
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        val msgEntity = mDataList.getOrNull(position) ?: return
        (holder.itemView as? MessageFansItemView)?.setData(msgEntity)
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val targetView = MessageFansItemView(parent.context)
        return MessageFansHolder(targetView)
    }


    inner class MessageFansHolder constructor(itemView: View) : RecyclerViewHolder(itemView)
}
