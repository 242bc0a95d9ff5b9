/*
 * A feed card of recommended users shown in a horizontal strip. Each update binds the item's user
 * list, and the arrow opens the full list of recommended users.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.home.kol.FocusKOLUserListAdapter
import com.baidu.fortunecat.ui.home.kol.KOLRecommendUserListActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.FocusKOLUserListItemData

/**
 * 关注：KOL 推荐用户列表 (layout "kol_follow"); its arrow opens the whole recommend list.
 */
class FocusKOLUserListTemplate(ctx: Context) : FeedTemplate(ctx) {

    override fun getLayoutId(): Int {
        return R.layout.template_focus_kol_user
    }

    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)
        // super runs first. If the item is of another type or has no user list, the method returns
        // before rebinding, and the card keeps what it showed before.
        val model = itemData as? FocusKOLUserListItemData ?: return
        val userList = model.userList ?: return
        findViewById<RecyclerView>(R.id.kol_user_recyclerview)?.run {
            // The layout is shared with the KOL content card, but here the list scrolls sideways,
            // and a new adapter with the item's feed type is made on each update.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = FocusKOLUserListAdapter(userList, model.feedType)
        }
        // Opens the same screen on every update, whatever the item holds.
        findViewById<View>(R.id.ll_show_arrow)?.setOnClickListener {
            context?.internalStartActivity(KOLRecommendUserListActivity::class.java)
        }
    }
}
