/*
 * Pages CardEntity cards into a two-column staggered grid through SupportListFragment, choosing
 * the live request or the goods request by the major tab id from the arguments. The fields base
 * and liveBase carry the server's paging cursors: request(1) resets them, and each answer stores
 * the cursors for the next page. Answers or failures that arrive after the fragment is detached
 * are dropped.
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
import com.baidu.fortunecat.core.base.reqLiveList
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.goods.adapter.GoodsTitleListAdapter

/**
 * One sub tab of a GoodsBaseFragment page: goods of a category on the recommend page
 * (GOODS_RECOMMEND_TAB), or the lives of a label on the live page (GOODS_LIVE_TAB).
 */
class GoodsListTabFragment : SupportListFragment<CardEntity>() {
    /**
     * These defaults only hold until onCreate reads the arguments.
     */
    private var majorTabId = GoodsBaseFragment.GOODS_UNKNOWN
    private var subTabId = 0L
    private var base = ""
    private var liveBase = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallbacks apply only when there are no arguments at all; a bundle without the key
        // gives 0 from getInt and getLong.
        majorTabId = arguments?.getInt(ARG_MAJOR_TAB_ID) ?: GoodsBaseFragment.GOODS_UNKNOWN
        subTabId = arguments?.getLong(ARG_SUB_TAB_ID) ?: 0L
    }

    override fun getLayoutId() = R.layout.fragment_mall_card_list

    override fun provideAdapter(): RecyclerAdapter = GoodsTitleListAdapter(mDataList)

    override fun provideLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun supportListRefresh() = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A view rebuilt over a kept list shows the old items instead of requesting page one
        // again.
        if (mDataList.isEmpty()) {
            startRefresh(true)
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun request(page: Int) {
        if (page == 1) {
            base = ""
            liveBase = "0"
        }
        // One failure callback is shared by both request paths.
        val fail: (com.baidu.fortunecat.core.base.ErrorInfo) -> Unit = {
            if (isAdded) onFailed(it.errorMsg)
        }
        // Only the live tab sends the label id with base alone; any other major tab id,
        // GOODS_UNKNOWN included, takes the goods path.
        if (majorTabId == GoodsBaseFragment.GOODS_LIVE_TAB) {
            FCHttpRequestUtility.reqLiveList(subTabId.toString(), base, callback = { data, _ ->
                if (!isAdded) return@reqLiveList
                base = data.base
                onSuccess(data.list, data.hasMore)
            }, failCallBack = fail)
        } else {
            // The sub tab id goes in as both ids; a null live cursor in the answer falls back to
            // "0", the same value page one starts from.
            FCHttpRequestUtility.reqGoodsList(subTabId, subTabId, base, liveBase, callback = { data, newLiveBase, _ ->
                if (!isAdded) return@reqGoodsList
                base = data.base
                liveBase = newLiveBase ?: "0"
                onSuccess(data.list, data.hasMore)
            }, failCallBack = fail)
        }
    }

    companion object {
        private const val ARG_MAJOR_TAB_ID = "major_tab_id"
        private const val ARG_SUB_TAB_ID = "sub_tab_id"

        /**
         * The ids live in the arguments, so a fragment the system recreates reads the same tab
         * again in onCreate.
         */
        @JvmStatic
        fun newInstance(majorTabId: Int, subTabId: Long) = GoodsListTabFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_MAJOR_TAB_ID, majorTabId)
                putLong(ARG_SUB_TAB_ID, subTabId)
            }
        }
    }
}
