/*
 * Shows the fans messages as a paged list: loadFirstData fetches the whole list once from
 * ImSessionData into mList, and loadData hands one PAGE_COUNT slice at a time to the base class
 * through onSuccess. After each slice, fetchFansStatus asks the server for those users' follow
 * states and writes them into the matching mDataList items in place. The adapter is built over
 * mDataList, so every in-place change is followed by notifyDataSetChanged. Follow and unfollow
 * events from EventBus patch the same items while the view exists.
 */
package com.baidu.fortunecat.ui.message.fragment

import android.os.Bundle
import android.view.View

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqFollowStatusList
import com.baidu.fortunecat.model.FollowMsgEntity
import com.baidu.fortunecat.modelconst.STATE_BE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_DS_FOLLOW
import com.baidu.fortunecat.modelconst.STATE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_NO_RELATION
import com.baidu.fortunecat.ui.message.ImSessionData
import com.baidu.fortunecat.ui.message.adapter.MessageFansAdapter
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.utils.extensions.backgroundColorResource
import com.baidu.fortunecat.utils.extensions.opaque

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFansFragment : SupportListFragment<FollowMsgEntity>() {

    /**
     * Set when the first fetch returns, so later refreshes re-slice the cached mList instead of
     * fetching again.
     */
    private var hasFetchData = false
    private var isActivityCreated = false

    private lateinit var messageFansAdapter: MessageFansAdapter

    /**
     * Holds the full list from the single fetch; pages are slices of it, and it stays empty until
     * the fetch callback runs.
     */
    private var mList: List<FollowMsgEntity> = ArrayList()

    /**
     * Sets followState on each mDataList item whose userID matches a returned entry. An empty id
     * list sends no request, and the failure callback does nothing.
     */
    private fun fetchFansStatus(fanIds: List<String>) {

        if (fanIds.isNotEmpty()){
            FCHttpRequestUtility.reqFollowStatusList(fanIds, {
                it.data?.list.orEmpty().forEach { fan ->
                    mDataList.forEach { item ->
                        if (fan?.userID == item?.userID) {
                            item?.followState = fan.followState
                        }
                    }
                }

                messageFansAdapter.notifyDataSetChanged()
            }, {})
        }

    }

    override fun loadNext(page: Int) {
        loadData(page)
    }

    /**
     * Copies the 1-based page out of mList. With PAGE_COUNT 20 and 45 items, page 3 gives 60 > 45,
     * so end is 44, items 40..44 are added and hasEnd is true. Page 2 gives end 39 with more pages
     * left. An empty mList reports an empty first page.
     */
    private fun loadData(page: Int) {
        val dataList = ArrayList<FollowMsgEntity>()
        if (mList.isEmpty()) {
            onSuccess(dataList, false, page, true)
        } else {
            if (page < 1 || mList.isEmpty()) {
                return
            }
            var hasEnd = false
            val end = if (page * PAGE_COUNT > mList.size) {
                hasEnd = true
                mList.size - 1
            } else {
                page * PAGE_COUNT - 1
            }
            for (i in (page - 1) * PAGE_COUNT..end) {
                dataList.add(mList[i])
            }
            // The slice is reported before the status request, so rows appear first and their
            // follow states are patched in when the reply arrives.
            onSuccess(dataList, !hasEnd, page, page == 1)
            // 获取关注关系
            val userIds = ArrayList<String>()
            dataList.forEach {
                userIds.add(it.userID.toString())
            }
            fetchFansStatus(userIds)
        }
    }

    override fun scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true

        (mFooterView as? FooterView)?.apply {
            isShowcompleteView = false
        }

        // Starts the first load once the activity exists; the base class then routes it through
        // refresh to loadFirstData.
        startRefresh()
    }

    override fun getLayoutId(): Int = R.layout.fragment_message_fans_layout

    /**
     * Assigns the lateinit adapter that fetchFansStatus and both event handlers call, so they
     * depend on this having run first.
     */
    override fun provideAdapter(): RecyclerAdapter {
        messageFansAdapter = MessageFansAdapter(mDataList)
        return messageFansAdapter
    }

    override fun refresh(page: Int) {
        loadFirstData()
    }

    private fun loadFirstData() {
        if (!hasFetchData) {
            ImSessionData.getInstance(context).getFansMsgs(object : ImSessionData.FansMsgCallBack {
                override fun onFansMsgList(list: MutableList<FollowMsgEntity>) {
                    mList = list
                    hasFetchData = true
                    loadData(1)
                }
            })
        } else {
            loadData(1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadDataLayout?.apply {
            mEmptyView.titleTextColor = 0xB9B1A7.opaque
            backgroundColorResource = R.color.color_3A3430
        }
        setUpView()
        // Paired with the unregister in onDestroyView, so events only reach the list while its
        // view exists.
        EventBus.getDefault().register(this)
    }

    /**
     * Another screen followed event.uid: STATE_NO_RELATION becomes STATE_FOLLOWED,
     * STATE_BE_FOLLOWED becomes STATE_DS_FOLLOW, and any other state is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccesEvent(event: FollowSuccessEvent) {
        mDataList.forEach {
            if (it?.userID == event.uid) {
                if (it.followState == STATE_NO_RELATION) {
                    it.followState = STATE_FOLLOWED
                } else if (it.followState == STATE_BE_FOLLOWED) {
                    it.followState = STATE_DS_FOLLOW
                }
            }
        }
        messageFansAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reverses onFollowSuccesEvent: STATE_FOLLOWED goes back to STATE_NO_RELATION, and
     * STATE_DS_FOLLOW goes back to STATE_BE_FOLLOWED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        mDataList.forEach {
            if (it?.userID == event.uid) {
                if (it.followState == STATE_FOLLOWED) {
                    it.followState = STATE_NO_RELATION
                } else if (it.followState == STATE_DS_FOLLOW) {
                    it.followState = STATE_BE_FOLLOWED
                }
            }
        }
        messageFansAdapter.notifyDataSetChanged()
    }

    private fun setUpView() {
    }

    override fun supportListRefresh(): Boolean = false

    companion object {
        /**
         * Number of items loadData copies per page.
         */
        private const val PAGE_COUNT = 20
        /**
         * 新建此Fragment
         */
        fun newInstance(): MessageFansFragment {
            return MessageFansFragment()
        }
    }

}
