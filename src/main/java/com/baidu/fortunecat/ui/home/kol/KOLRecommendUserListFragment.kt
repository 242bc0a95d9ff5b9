/*
 * Loads the recommended-follow people page by page into the shared mDataList that the adapter
 * reads. Each request sends the server cursor from the previous response, and a first-page request
 * resets it. Results go to the base class through onSuccess or onFailed. Loading starts once the
 * activity is created and again on retry.
 */
package com.baidu.fortunecat.ui.home.kol

import android.os.Bundle
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqRecFollowPageList
import com.baidu.fortunecat.model.RecFollowEntity

class KOLRecommendUserListFragment : SupportListFragment<RecFollowEntity>() {


    override fun provideAdapter(): RecyclerAdapter =
        KOLRecommendUserListAdapter(mDataList)


    override fun getLayoutId(): Int {
        return R.layout.fragment_focus_kol_user_list
    }

    /**
     * Cursor echoed back to the server; the value returned with one page is sent when requesting
     * the next.
     */
    private var mBase = ""

    override fun request(page: Int) {
        if (page == 1) {
            mBase = ""
        }
        FCHttpRequestUtility.reqRecFollowPageList(mBase, { data ->
            data?.let {
                mBase = it.base
                onSuccess(it.list, it.hasMore)
            }
        }, {
            onFailed(it.errorMsg)
        })
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadDataLayout?.apply {
            setMode(LoadDataModeState.BROWN)
            loadDataDisplay(R.color.color_3A3430)
        }
        this.view?.findViewById<LoadDataLayout>(R.id.loading_view)?.setRetryClickCallback {
            startRefresh()
        }
    }
}
