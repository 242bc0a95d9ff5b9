/*
 * Shows praise messages as a paged list: loadFirstData fetches the whole list once from
 * ImSessionData into mList, and loadData hands one PAGE_COUNT slice at a time to the base class
 * through onSuccess. The first load starts in onViewCreated, and the click listener is attached in
 * onActivityCreated. A tap on an avatar opens the user center, and a tap on an item opens a detail
 * page chosen by its praisedType.
 */
package com.baidu.fortunecat.ui.message.fragment

import android.os.Bundle
import android.view.View

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.model.PraisedMsgEntity
import com.baidu.fortunecat.ui.message.ImSessionData
import com.baidu.fortunecat.ui.message.adapter.MessageLikeAdapter
import com.baidu.fortunecat.ui.message.startUserCenterActivity
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.utils.extensions.backgroundColorResource
import com.baidu.fortunecat.utils.extensions.opaque

class MessageLikeFragment : SupportListFragment<PraisedMsgEntity>() {

    /**
     * Set once the fetch returns; loadFirstData then re-slices the cached mList without fetching
     * again.
     */
    private var hasFetchData = false
    private var isActivityCreated = false

    private lateinit var messageLikeAdapter: MessageLikeAdapter

    private var mList: List<PraisedMsgEntity> = ArrayList()

    override fun loadNext(page: Int) {
        loadData(page)
    }

    /**
     * Slices the 1-based page out of mList. With exactly 20 items, page 1 gives end 19 and reports
     * more pages. Page 2 gives 40 > 20, so end is 19, the range 20..19 is empty, and an empty page
     * is reported with hasEnd true.
     */
    private fun loadData(page: Int) {
        val dataList = ArrayList<PraisedMsgEntity>()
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
            onSuccess(dataList, !hasEnd, page, page == 1)
        }
    }

    override fun scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true

        // Attached here because provideAdapter has already built messageLikeAdapter by this point.
        messageLikeAdapter.setItemClickListener(object : MessageLikeAdapter.OnClickListener {
            override fun onClickAvatar(userId: String?, type: Int?) {
                context?.let {
                    startUserCenterActivity(it, userId, type)
                }
            }

            override fun onClickItem(item: PraisedMsgEntity?) {
                // "zan" opens only the related card, while the two comment types also pass the
                // comment id. Any other type, or a null item, does nothing.
                when (item?.praisedType) {
                    "zan" -> {
                        redirectDetailPage(context, item.relatedCard)
                    }
                    "zan_comment" -> {
                        redirectDetailPage(context, item.relatedCard, item.relatedComment?.commentId)
                    }
                    "zan_comment_reply" -> {
                        redirectDetailPage(context, item.relatedCard, item.relatedComment?.commentId)
                    }
                }

            }

        })

        (mFooterView as? FooterView)?.apply {
            isShowcompleteView = false
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_message_like_layout

    override fun provideAdapter(): RecyclerAdapter? {
        // With no attached context, no adapter is built and null is returned.
        val context = context ?: return null
        messageLikeAdapter = MessageLikeAdapter(context, mDataList)
        return messageLikeAdapter
    }

    override fun refresh(page: Int) {
        loadFirstData()
    }

    private fun loadFirstData() {
        if (!hasFetchData) {
            ImSessionData.getInstance(context).getPraisedMsgs(object : ImSessionData.PraisedMsgCallBack {
                override fun onPraisedMsgList(list: MutableList<PraisedMsgEntity>) {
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
        // Starts the first load as soon as the view is ready; the base class routes it through
        // refresh to loadFirstData.
        startRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val PAGE_COUNT = 20

        /**
         * 新建此Fragment
         */
        fun newInstance(): MessageLikeFragment {
            return MessageLikeFragment()
        }
    }

    override fun supportListRefresh(): Boolean = false

}
