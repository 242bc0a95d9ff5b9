/*
 * A feed card of popular topics. Each update puts the item's topic list into a horizontal list.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.home.hot.HotTopicAdapter
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.HotTopicListItemData

/**
 * 推荐：热门话题列表 (layout "topic_list").
 */
class RecommendTabHotTopicsTemplate(ctx: Context) : FeedTemplate(ctx) {

    override fun getLayoutId(): Int {
        return R.layout.template_recommend_hot_topics
    }

    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)
        // If the item is of another type or has no topic list, the method stops after super, and
        // the list keeps its earlier adapter.
        val topicList = (itemData as? HotTopicListItemData)?.topicList ?: return
        findViewById<RecyclerView>(R.id.hot_activity_recyclerview)?.run {
            // A new layout manager and adapter on every update.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = HotTopicAdapter(topicList)
        }
    }
}
