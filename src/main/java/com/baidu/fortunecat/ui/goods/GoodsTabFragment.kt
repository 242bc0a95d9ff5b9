/*
 * Pages one category's cards into a two-column staggered grid through SupportListFragment. The tab
 * id, name and cache flag come from the arguments. Paging uses the server's base and live_base
 * cursors, reset on page one and advanced only by network answers. The first page may first come
 * from cache, when the arguments allow it and nothing is shown yet.
 */
package com.baidu.fortunecat.ui.goods

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqGoodsList
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.goods.adapter.GoodsTitleListAdapter

/**
 * One category page of the mall tab (GoodsFragment's pager): the goods and live cards of the
 * category, paged by the server's base and live_base cursors.
 */
class GoodsTabFragment : SupportListFragment<CardEntity>() {
    private var tabId = 0L
    private var tabName = ""
    /**
     * When true, the first request may be answered from cache before the network.
     */
    private var isCache = false
    private var base = ""
    private var liveBase = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallbacks apply only with no arguments; a bundle missing a key yields 0, null or
        // false from the getters.
        tabId = arguments?.getLong(ARG_TAB_ID) ?: 0L
        tabName = arguments?.getString(ARG_TAB_NAME) ?: ""
        isCache = arguments?.getBoolean(ARG_IS_CACHE) ?: false
    }

    override fun getLayoutId() = R.layout.fragment_mall_card_list

    override fun provideAdapter(): RecyclerAdapter = GoodsTitleListAdapter(mDataList)

    override fun provideLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun supportListRefresh() = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A page rebuilt by the pager adapter comes back with its old items and shows them.
        if (mDataList.isEmpty()) {
            startRefresh(true)
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun request(page: Int) {
        // Page one starts from an empty base and a live_base of "0".
        if (page == 1) {
            base = ""
            liveBase = "0"
        }
        // The cache is asked for only on page one, with the flag set and the list empty; a refresh
        // over shown items always goes to the network.
        FCHttpRequestUtility.reqGoodsList(tabId, tabId, base, liveBase, page == 1 && isCache && mDataList.isEmpty(), { data, newLiveBase, fromCache ->
            if (!isAdded) return@reqGoodsList
            // A cached first page is shown as a refresh, and the network page replaces it.
            if (!fromCache) {
                base = data.base
                liveBase = newLiveBase ?: "0"
            }
            // A cached page reports no more pages, e.g. hasMore true from cache passes false, so
            // loading more waits for the network page and its cursors.
            onSuccess(data.list, data.hasMore && !fromCache, isDoRefresh = if (fromCache) true else null)
        }, {
            // Failures after the fragment is detached are dropped.
            if (isAdded) onFailed(it.errorMsg)
        })
    }

    /**
     * Does nothing until the fragment is attached and its view exists, so the list is there to
     * refresh.
     */
    fun tryRefresh() {
        if (isAdded && view != null) {
            startRefresh()
        }
    }

    companion object {
        private const val ARG_TAB_ID = "tab_id"
        private const val ARG_TAB_NAME = "tab_name"
        private const val ARG_IS_CACHE = "is_cache"

        /**
         * Storing these in the arguments lets a recreated fragment read the same tab in onCreate.
         */
        @JvmStatic
        fun newInstance(tabId: Long, tabName: String, isCache: Boolean) = GoodsTabFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_TAB_ID, tabId)
                putString(ARG_TAB_NAME, tabName)
                putBoolean(ARG_IS_CACHE, isCache)
            }
        }
    }
}
