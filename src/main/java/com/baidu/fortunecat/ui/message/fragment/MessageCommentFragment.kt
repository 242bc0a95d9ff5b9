/*
 * Shows the user's comment messages as a paged list. The first refresh fetches the full list once
 * from ImSessionData and caches it in mList. Each page is then cut from that cache as a slice of
 * up to 20 items and passed to onSuccess. setUpView needs provideAdapter to have run first,
 * because it uses the lateinit adapter field. onActivityCreated hides the footer's complete view
 * and starts the refresh.
 */
package com.baidu.fortunecat.ui.message.fragment

import android.os.Bundle
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.model.CommentMsgEntity
import com.baidu.fortunecat.ui.message.ImSessionData
import com.baidu.fortunecat.ui.message.adapter.MessageCommentAdapter
import com.baidu.fortunecat.ui.message.startUserCenterActivity
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.utils.extensions.getOpaque
import com.baidu.fortunecat.utils.extensions.setBackgroundColorResource

class MessageCommentFragment : SupportListFragment<CommentMsgEntity>() {

    private lateinit var messageCommentAdapter: MessageCommentAdapter
    /**
     * Holds the whole fetched list. It stays empty until the fetch callback replaces it.
     */
    private var mList: List<CommentMsgEntity> = ArrayList()

    /**
     * 本次fragment生命周期下，是否已经获取过数据
     */
    private var hasFetchData = false

    /**
     * fragment是否初始化完成
     */
    private var isActivityCreated = false

    /**
     * Slices from memory, with no network call. With 45 items, page 1 gives indices 0..19 and page
     * 3 gives 40..44 with the second onSuccess argument false.
     */
    private fun loadData(page: Int) {
        //分页加载 每页20个
        val listPage = ArrayList<CommentMsgEntity>()
        //当完全没数据时，直接返回，显示空页面
        if (mList.isEmpty()) {
            // With no data at all, an empty first page is reported with false.
            onSuccess(listPage, false, page, true)
            return
        }
        //没有更多数据时，直接返回
        if (page < 1 || mList.isEmpty()) return
        var end: Int
        val showToast: Boolean
        // When the page's upper bound passes the list size, the slice stops at the last item. With
        // exactly 40 items, page 2 ends at index 39 without this branch, so the second argument
        // stays true.
        if (page * PAGE_COUNT > mList.size) {
            end = mList.size - 1
            showToast = true
        } else {
            end = page * PAGE_COUNT - 1
            showToast = false
        }
        // For a page beyond the data, such as page 4 of 45, the range 60..44 is empty and adds
        // nothing.
        for (index in (page - 1) * PAGE_COUNT..end) {
            listPage.add(mList[index])
        }
        onSuccess(listPage, !showToast, page, page == 1)
    }

    private fun loadFirstData() {
        // The flag is set only inside the callback. After the first successful fetch, a refresh
        // just re-slices page 1 from the cache.
        if (!hasFetchData) {
            ImSessionData.getInstance(context).getCommentMsgs(object :
                ImSessionData.CommentMsgCallBack {
                override fun onCommentMsgList(list: List<CommentMsgEntity>) {
                    mList = list
                    // The flag is set before loadData so that later refreshes reuse mList.
                    hasFetchData = true
                    loadData(1)

                }
            })
        } else {
            loadData(1)
        }
    }

    /**
     * 加载更多
     * @param page Int
     */
    override fun loadNext(page: Int) {
        loadData(page)
    }

    /**
     * 初始化布局
     * @return Int
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_message_comment_layout
    }

    /**
     * 初始化Adapter
     * @return RecyclerAdapter
     */
    override fun provideAdapter(): RecyclerAdapter {
        // The adapter is built on the base class's mDataList, not on mList.
        messageCommentAdapter = MessageCommentAdapter(mDataList)
        return messageCommentAdapter
    }

    /**
     * 「开始刷新」的方法
     * @param page Int
     */
    override fun refresh(page: Int) {
        //进入页面先加载第一页
        loadFirstData()
    }

    override fun supportListRefresh(): Boolean {
        return false
    }

    override fun scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0)
    }

    /**
     * 设置子View样式
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadDataLayout?.apply {
            mEmptyView.titleTextColor = getOpaque(0xB9B1A7)
            setBackgroundColorResource(R.color.color_3A3430)
        }
        //设置点击回调
        setUpView()
    }

    /**
     * Must run after provideAdapter, or the lateinit adapter throws when accessed.
     */
    private fun setUpView() {
        messageCommentAdapter.setItemClickListener(object : MessageCommentAdapter.OnClickListener {
            override fun onClickAvatar(userId: String?, userType: Int?) {
                // When the fragment has no context, the avatar tap is ignored.
                context?.let {
                    startUserCenterActivity(
                        it,
                        userId,
                        userType
                    )
                }
            }

            override fun onClickResource(data: CommentMsgEntity?) {
                // Opens the related card's detail page and passes the comment ID along. Any of
                // these may be null.
                redirectDetailPage(
                    context,
                    data?.relatedCard,
                    data?.commentID
                )
            }

        })
    }

    /**
     * fragment初始化结束
     * @param savedInstanceState Bundle?
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true

        // The footer's complete view is turned off only when the footer is a FooterView.
        if (mFooterView is FooterView) {
            (mFooterView as FooterView).isShowcompleteView = false
        }

        //开始刷新
        startRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Page size that loadData uses to compute each slice's start and end.
         */
        private const val PAGE_COUNT = 20
        fun newInstance(): MessageCommentFragment {
            return MessageCommentFragment()
        }
    }
}
