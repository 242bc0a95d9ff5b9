/*
 * Binds the header row of the followed feed. Depending on login state and feed type, it shows
 * either an interested-people prompt or a horizontal list of followed anchors with an optional
 * "more" entry. All state comes from the LiveFocusTopUserListItemData passed to onUpdateView; the
 * template keeps no fields. The "more" row opens KOLRecommendUserListActivity.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.home.kol.KOLRecommendUserListActivity
import com.baidu.fortunecat.ui.live.AnchorLiveListView
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.LiveFocusTopUserListItemData

class LiveFocusTopUserListTemplate(ctx: Context) : FeedTemplate(ctx) {
    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)
        val model = itemData as? LiveFocusTopUserListItemData
        val userList = model?.userList
        val feedType = model?.feedType
        val hasMore = model?.hasMore
        // Logged-out users, or feedType 2, get the prompt; a logged-in user with feedType 1 gets
        // the list. A null model gives a null feedType, so a logged-in user then gets the list
        // branch with no data set.
        if ((feedType != null && feedType == 2) || !PassportManager.isLogin()) {
            findViewById<View>(R.id.line)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_focus_interested_people)?.visibility = View.VISIBLE
            findViewById<HorizontalScrollView>(R.id.scroll_view)?.visibility = View.GONE
            findViewById<ViewGroup>(R.id.user_list)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.focus_more)?.visibility = View.GONE
            // Logs a view of the prompt each time it is shown.
            FortuneCatUbcUtils.mInstance.kolClickEvent("2607",
                "attention","view","topword")
        } else {
            findViewById<HorizontalScrollView>(R.id.scroll_view)?.visibility = View.VISIBLE
            findViewById<ViewGroup>(R.id.user_list)?.visibility = View.VISIBLE
            findViewById<View>(R.id.line)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_focus_interested_people)?.visibility = View.GONE

            // A null list leaves the view holding whatever a previous bind gave it.
            if (userList != null) {
                findViewById<AnchorLiveListView>(R.id.user_list)?.setData(userList)
            }

            // hasMore is nullable, so only exactly 1 shows the entry; null, 0 or any other value
            // hides it.
            if (hasMore == 1) {
                findViewById<LinearLayout>(R.id.focus_more)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.focus_more)?.visibility = View.GONE
            }
        }

        setOnClickListener(this)
        // The listener is set again on every bind, and it is attached even when focus_more is
        // hidden.
        findViewById<LinearLayout>(R.id.focus_more)?.setOnClickListener {
            context?.internalStartActivity(KOLRecommendUserListActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.template_live_focus_top_list
    }
}
