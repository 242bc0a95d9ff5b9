/*
 * Shows a paged list of the topics a user follows, and starts loading only once the fragment is
 * both visible and its activity is created. The user id arrives through the arguments bundle in
 * setArguments. request sends that id with a paging cursor, mBase, which is cleared on page 1 and
 * replaced by each response. Results go through updateDataList, which drops cached pages once the
 * list already holds items.
 */
package com.baidu.fortunecat.ui.my.interaction.fragment

import android.os.Bundle
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqFollowTopicList
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.ui.my.interaction.adapter.MyTopicListAdapter

class MyTopicListFragment : SupportListFragment<TopicEntity>() {

    private var mUid: String? = null

    /**
     * Paging cursor sent with each request: empty on page 1, then the value from the last
     * response.
     */
    private var mBase: String = ""

    private var isVisibleToUser = false // 记录当前Fragment是否可见

    private var isActivityCreated = false // 记录onActivityCreated是否已执行

    /**
     * Set only after a result reaches updateDataList; a failed request leaves it false, so the
     * next visible hint retries.
     */
    private var isDataLoaded = false // 数据只需要加载一次

    private fun tryLoadData() {
        // setUserVisibleHint and onActivityCreated may come in either order, so both call this and
        // the first call that finds all three flags right starts the refresh.
        if (isVisibleToUser && isActivityCreated && !isDataLoaded) {
            startRefresh()
        }
    }

    private fun updateDataList(list: MutableList<TopicEntity>, canLoadNext: Boolean, isCache: Boolean = false) {
        // A cached response is discarded if the list already has items, so it cannot replace data
        // that is already shown.
        if (isCache && mDataList.isNotEmpty()) {
            return
        }

        if (isCache) {
            // Cached pages never enable load-more; only a network response passes its hasMore
            // through.
            onSuccess(list, false)
        } else {
            onSuccess(list, canLoadNext)
        }

        isDataLoaded = true
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        mLoadDataLayout?.apply {
            mode = LoadDataModeState.BROWN
            loadDataDisplay(R.color.transparent)
        }
        mLoadDataLayout?.mEmptyView?.imageId = R.mipmap.empty_follow_ic
        mLoadDataLayout?.mEmptyView?.title = getString(R.string.empty_follow_topic)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true

        if (mFooterView is FooterView) {
            (mFooterView as FooterView).isShowcompleteView = false
        }

        tryLoadData()
    }

    override fun getLayoutId(): Int = R.layout.fragment_interaction

    override fun provideAdapter(): RecyclerAdapter = MyTopicListAdapter(mDataList)

    override fun request(page: Int) {
        // A refresh, or page 1, restarts from the beginning of the list.
        if (page == 1) {
            mBase = ""
        }

        // A null uid is sent as an empty string; success stores the returned base before handing
        // over the list.
        FCHttpRequestUtility.reqFollowTopicList(
            mUid ?: "",
            mBase,
            { data, isCache ->
                mBase = data.base
                updateDataList(data.list, data.hasMore, isCache)
            },
            {
                onFailed(it.errorMsg)
            })
    }

    companion object {
        private const val ARG_UID = "uid"

        /**
         * setArguments is overridden, so mUid is filled as soon as this bundle is assigned.
         */
        fun newInstance(uid: String?) = MyTopicListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_UID, uid)
            }
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // A null bundle leaves mUid unchanged.
        args?.let {
            mUid = it.getString(ARG_UID)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser

        tryLoadData()
    }
}
