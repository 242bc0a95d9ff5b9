/*
 * Lists one category's appraisals through SupportListFragment, which calls request(page) and
 * receives results via onSuccess and onFailed. newInstance puts the category id and cache flag
 * into arguments, and onCreate reads them back. Page 1 clears the base cursor; each network page
 * stores the server's next base so the following request continues from it.
 */
package com.baidu.fortunecat.ui.identify.tab

import android.os.Bundle
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqIdentifyList
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.my.identify.adapter.MyIdentifyAdapter

/**
 * One category page of the appraisal tab: the latest appraisals of the category
 * (appraisal/list), paged by the server's base cursor. Category 0 is the unfiltered list.
 */
class IdentifyTabFragment : SupportListFragment<CardEntity>() {
    /**
     * Read from arguments; 0 when absent, which requests the unfiltered list.
     */
    private var cateId = 0L
    private var isCache = false
    /**
     * Cursor returned by the last network page; empty for the first page.
     */
    private var base = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cateId = arguments?.getLong(ARG_CATE_ID) ?: 0L
        isCache = arguments?.getBoolean(ARG_IS_CACHE) ?: false
    }

    override fun getLayoutId() = R.layout.fragment_mall_card_list

    override fun provideAdapter(): RecyclerAdapter = MyIdentifyAdapter(mDataList)

    override fun supportListRefresh() = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A recreated view with rows still in mDataList just redraws them; a refresh is started
        // only when the list is empty.
        if (mDataList.isEmpty()) {
            startRefresh(true)
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun request(page: Int) {
        if (page == 1) {
            // Page 1 is a refresh, so the cursor restarts from the top.
            base = ""
        }
        FCHttpRequestUtility.reqIdentifyList(cateId, base, callback = { data, fromCache ->
            if (!isAdded || data == null) return@reqIdentifyList
            // The cached first page shows at once; the network page that follows replaces it.
            if (fromCache) {
                // The cached page is passed as a refresh with hasMore false and leaves base
                // untouched, so the network request that follows still uses the same cursor.
                onSuccess(data.list, false, isDoRefresh = true)
            } else {
                // The cursor is stored before onSuccess, so a load-more triggered from it already
                // uses the new base.
                base = data.base
                onSuccess(data.list, data.hasMore)
            }
        }, failCallBack = {
            if (isAdded) onFailed(it.errorMsg)
        })
    }

    companion object {
        private const val ARG_CATE_ID = "cate_id"
        private const val ARG_IS_CACHE = "is_cache"

        @JvmStatic
        fun newInstance(cateId: Long, isCache: Boolean) = IdentifyTabFragment().apply {
            // Values go into arguments rather than fields so they survive the fragment being
            // recreated.
            arguments = Bundle().apply {
                putLong(ARG_CATE_ID, cateId)
                putBoolean(ARG_IS_CACHE, isCache)
            }
        }
    }
}
