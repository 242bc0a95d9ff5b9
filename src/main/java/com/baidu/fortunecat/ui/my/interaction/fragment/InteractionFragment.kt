/*
 * Shows one paged list of users, either the accounts a user follows or that user's fans, chosen by
 * the type in its arguments. setArguments copies uid and type into fields at once, so
 * provideAdapter, onViewCreated and request all see the right type. Follow lists load lazily:
 * setUserVisibleHint and onActivityCreated both call tryLoadData, which refreshes only once the
 * page is visible, the activity exists and nothing has loaded yet. request sends the server cursor
 * mBase with each call, and updateDataList passes replies, cached or live, to onSuccess.
 */
package com.baidu.fortunecat.ui.my.interaction.fragment

import android.os.Bundle
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFansList
import com.baidu.fortunecat.core.base.reqFollowList
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.ui.my.interaction.adapter.InteractionListAdapter

const val TYPE_OF_FOLLOW = 0 // 关注列表
const val TYPE_OF_FANS = 1 // 粉丝列表

/**
 * 互动页-关注列表Fragment,目前也用来显示粉丝列表。
 */
class InteractionFragment : SupportListFragment<UserEntity>() {

    /**
     * Paging cursor from the last reply; page 1 clears it so the server starts over.
     */
    private var mBase: String = ""
    private var mFollowNum: Int = 0
    private var mFansNum: Int = 0
    
    private var mType: Int = 0
    private var mUid: String? = null
    private var isActivityCreated: Boolean = false
    private var isVisibleToUser: Boolean = false
    private var isDataLoaded: Boolean = false

    companion object {
        private const val ARG_UID = "uid"
        private const val TYPE = "type"
        
        /**
         * @param type 列表类型：粉丝/关注列表。[TYPE_OF_FANS]、[TYPE_OF_FOLLOW]
         */
        fun newInstance(uid: String?, type: Int): InteractionFragment {
            return InteractionFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_UID, uid)
                    putInt(TYPE, type)
                }
            }
        }
    }

    // 关注列表只在可见且尚未加载过数据时请求，粉丝列表每次都请求
    private fun tryLoadData() {
        if (mType == TYPE_OF_FOLLOW) {
            // Both flags are checked because either callback may come first. For example, a hint
            // that arrives before onActivityCreated does nothing, and the later onActivityCreated
            // call starts the load.
            if (isVisibleToUser && isActivityCreated && !this.isDataLoaded) {
                startRefresh()
            }
        } else {
            startRefresh()
        }
    }

    /**
     * * 请求状态管理
     */
    private fun updateDataList(listData: List<UserEntity>, hasNext: Boolean, isCache: Boolean) {
        // A cached reply is dropped once the list holds items, so it cannot overwrite data already
        // shown.
        if (isCache && mDataList.isNotEmpty()) {
            return
        }
        if (isCache) {
            // 获取缓存数据
            onSuccess(listData, false)
        } else {
            onSuccess(listData, hasNext)
        }
        // This is set for cached replies too, so a follow list that showed cached data will not
        // refresh again on later visibility changes.
        this.isDataLoaded = true
    }

    override fun provideAdapter(): RecyclerAdapter {
        return InteractionListAdapter(mDataList, if (mType == TYPE_OF_FOLLOW) "followlist" else null)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)

        if (args != null) {
            mUid = args.getString(ARG_UID)
            // A missing type falls back to the follow list.
            mType = args.getInt(TYPE, TYPE_OF_FOLLOW)
        }
    }

    override fun ubcPageName(): String? {
        // 目前只有从关注列表的关注、取关行为才打log
        return if (mType == TYPE_OF_FOLLOW) {
            "followlist"
        } else {
            null
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        tryLoadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_interaction
    }

    override fun request(page: Int) {
        if (page == 1) mBase = ""

        if (mType == TYPE_OF_FOLLOW) {
            // A null uid is sent as an empty string, and the cursor is updated from every reply,
            // cached ones included.
            FCHttpRequestUtility.reqFollowList(mUid ?: "", mBase, { data, isCache ->
                mBase = data.base
                mFollowNum = data.totalCount // 总关注数
                updateDataList(data.list, data.hasMore, isCache)
            }, {
                onFailed(it.errorMsg)
            })
        } else if (mType == TYPE_OF_FANS) {
            FCHttpRequestUtility.reqFansList(mUid ?: "", mBase, { data, isCache ->
                mBase = data.base
                mFansNum = data.totalCount // 总粉丝数
                updateDataList(data.list, data.hasMore, isCache)
            }, {
                onFailed(it.errorMsg)
            })
        }
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        mLoadDataLayout?.setMode(LoadDataModeState.BROWN)
        mLoadDataLayout?.loadDataDisplay(R.color.transparent)

        // The empty-state image and text follow the list type.
        if (mType == TYPE_OF_FOLLOW) {
            mLoadDataLayout?.mEmptyView?.imageId = R.mipmap.empty_follow_ic
            mLoadDataLayout?.mEmptyView?.title = this.getString(R.string.empty_follow)
        } else {
            mLoadDataLayout?.mEmptyView?.imageId = R.mipmap.empty_fans_ic
            mLoadDataLayout?.mEmptyView?.title = this.getString(R.string.empty_fans)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.isActivityCreated = true
        (mFooterView as? FooterView)?.isShowcompleteView = false
        tryLoadData()
    }
}
