package com.baidu.searchbox.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dimen
import com.baidu.fortunecat.utils.extensions.dp2px
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Value is in dp. Convert to pixels before using it as a margin.
 */
const val CARD_MIDDLE_MARGIN_DP = 7f

/**
 * The home's recommend tab (native://17001): the cards in two staggered columns, the list's side
 * margins outside and CARD_MIDDLE_MARGIN_DP between them (the width RecommendItemTemplate gives a card).
 */
class RecommendPageView : FortuneCatPageView() {

    override fun customConfig() {
        super.customConfig()
        changeLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
                // Header, footer and time line span both columns and keep their own width.
                if (params.isFullSpan) return
                val side = view.dimen(R.dimen.feed_list_margin_left_right)
                val middle = CARD_MIDDLE_MARGIN_DP.dp2px()
                if (params.spanIndex % 2 == 0) {
                    outRect.set(side, 0, middle / 2, middle)
                } else {
                    outRect.set(middle - middle / 2, 0, side, middle)
                }
            }
        })
    }

    /** A card's "not interested": it leaves the list, the cache and the database. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecommendItemDelete(event: RecommendItemDeleteEvent) {
        if (mDataManager?.getCachedFeeds()?.contains(event.model) == true) {
            deleteFeed(event.model, event.pos)
        }
    }

    init {
        // FortuneCatPageView's handlers (home tab click, login, card updates) and the one above.
        EventBus.getDefault().register(this)
    }

    /** A page whose screen is gone no longer refreshes the tab that a new page shows now. */
    override fun onViewDestroy() {
        super.onViewDestroy()
        EventBus.getDefault().unregister(this)
    }
}
