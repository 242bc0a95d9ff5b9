/*
 * Feeds a list of topics into HotTopicItemView rows. Each bind gives the row its item and
 * position, and the row redraws itself. Each bind also logs a view event with the topic id, a
 * 1-based rank and an activity flag.
 */
package com.baidu.fortunecat.ui.home.hot

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.TopicEntity

class HotTopicAdapter(val dataList: List<TopicEntity>)
    : GenericRecyclerAdapter<TopicEntity>(dataList) {


    class ViewHolder(view: View) : RecyclerAdapter.RecyclerViewHolder(view)

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder
            = ViewHolder(HotTopicItemView(parent.context))


    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        // getOrNull yields null past the end, so the row gets null and the event logs a null id
        // and flag "0".
        val topicEntity = dataList.getOrNull(position)
        (holder.itemView as? HotTopicItemView)?.topicEntity = topicEntity
        (holder.itemView as? HotTopicItemView)?.index = position
        // Position 0 is logged as rank "1". The flag is "1" only when isActivity equals 1.
        FortuneCatUbcUtils.mInstance.ubcEventHomeTopicTab("2662",
            "view",
            topicEntity?.topicId,
            (position + 1).toString(),
            if (topicEntity?.isActivity == 1) "1" else "0")
    }

}
