/*
 * A feed card that shows the latest posts of recommended users. Each update shows the item's
 * content list in a vertical list and makes the arrow open the full list of recommended users.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.home.kol.FocusKOLContentListAdapter
import com.baidu.fortunecat.ui.home.kol.KOLRecommendUserListActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.FocusKOLContentListItemData

/**
 * 关注：KOL 内容列表 (layout "kol_pub_follow"), the recommended users' latest posts.
 */
class FocusKOLContentListTemplate(ctx: Context) : FeedTemplate(ctx) {

    override fun getLayoutId(): Int {
        return R.layout.template_focus_kol_user
    }

    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)
        // super runs first. If the item is of another type or has no content list, the method
        // returns before rebinding, and the card keeps what it showed before.
        val model = itemData as? FocusKOLContentListItemData ?: return
        val contentList = model.contentList ?: return
        findViewById<RecyclerView>(R.id.kol_user_recyclerview)?.run {
            // A new layout manager and adapter on every update; the adapter also receives the
            // item's feed type.
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = FocusKOLContentListAdapter(contentList, model.feedType)
        }
        // The handler is set again on each update and opens the same screen whatever the item.
        findViewById<View>(R.id.ll_show_arrow)?.setOnClickListener {
            context?.internalStartActivity(KOLRecommendUserListActivity::class.java)
        }
    }
}
