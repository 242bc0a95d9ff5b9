/*
 * Shows TopicEntity items as TopicItemView rows. The theme flag, the follow-button flag and the
 * click callback are fixed when the adapter is built and are set on each row in
 * onCreateInnerViewHolder. onBindInnerViewHolder only passes the entity at the row's position to
 * setData.
 */
package com.baidu.fortunecat.ui.my.interaction.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.ui.my.interaction.view.TopicItemView
import com.baidu.fortunecat.utils.extensions.opaque

class MyTopicListAdapter(
    private val dataList: List<TopicEntity>,
    private val showFollowBtn: Boolean = true,
    private val darkTheme: Boolean = true,
    private val onItemClickCallback: ((TopicEntity) -> Unit)? = null
) : RecyclerAdapter() {

    override fun getInnerItemCount(): Int {
        return dataList.size
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        val itemView = holder.itemView as? TopicItemView
        // Positions past the end of dataList return without binding, and the null-safe call skips
        // a view that is not a TopicItemView.
        val topicEntity = dataList.getOrNull(position) ?: return
        itemView?.setData(topicEntity)
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val context = parent.context
        val itemView = TopicItemView(context)
        // With darkTheme, the default, titles get 0xFFFFFF; otherwise they get 0x000000, both
        // passed through opaque.
        if (darkTheme) {
            itemView.titleTextColor = 0xFFFFFF.opaque
        } else {
            itemView.titleTextColor = 0x000000.opaque
        }
        itemView.isShowFollowBtn = showFollowBtn
        itemView.onItemClickCallback = onItemClickCallback
        return Holder(itemView)
    }

    override fun getInnerViewType(position: Int): Int {
        return 0
    }

    inner class Holder(itemView: View) : RecyclerViewHolder(itemView)
}
