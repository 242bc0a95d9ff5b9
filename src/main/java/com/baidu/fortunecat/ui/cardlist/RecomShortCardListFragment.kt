/*
 * Shows a paged list of recommended cards for the card id passed in its arguments. setArguments
 * reads the id, onActivityCreated starts loading, and request fetches each page, carrying the
 * server's base value forward as the cursor for the next one. Cached replies fill only an empty
 * list and never enable loading more. Comment and say-something taps from the adapter arrive
 * through EventBus, which is registered from onCreate to onDestroy, and open the comment list or
 * the comment input.
 */
package com.baidu.fortunecat.ui.cardlist

import android.os.Bundle
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.createFragment
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.core.base.reqSForumRecData
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.comment.CommentListFragment
import com.baidu.fortunecat.ui.comment.CommentShowInputManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecomShortCardListFragment : SupportListFragment<CardEntity>() {
    private var mCardId: String? = null

    override fun supportListRefresh(): Boolean {
        return false
    }

    override fun supportDamping(): Boolean {
        return false
    }

    private var mBase = ""

    /**
     * Page 1 clears the cursor so a refresh starts from the beginning; later pages send the base
     * saved from the previous reply. With no card id nothing is requested.
     */
    override fun request(page: Int) {
        if (page == 1) {
            mBase = ""
        }
        mCardId?.let {
            FCHttpRequestUtility.reqSForumRecData(
                it,
                3,
                mBase,
                { rst, isCache ->
                    mBase = rst.data.base
                    updateDataList(rst.data.list, rst.data.hasMore, isCache)
                },
                {
                    onFailed(it.errorMsg)
                })
        }
    }

    private fun updateDataList(list: List<CardEntity>, canLoadNext: Boolean, isCache: Boolean = false) {
        // A cached reply is dropped once items are shown, so it cannot replace newer data; when it
        // is used, canLoadNext is forced to false.
        if (isCache && mDataList.isNotEmpty()) {
            return
        }
        if (isCache)
            onSuccess(list, false)
        else
            onSuccess(list, canLoadNext)

    }

    /**
     * Reads the card id as soon as arguments are attached, before request can run.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.let {
            mCardId = it.getString("id")

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recom_short_card_list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startRefresh()
    }

    override fun provideAdapter(): RecyclerAdapter {
        return ShortCardListAdapter(mDataList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickComment(event: RecomCardListCommentClickEvent) {

        // Requires the host to be RecomShortCardListActivity; the cast throws in any other
        // activity.
        createFragment(CommentListFragment::class.java).let { fragment ->
            fragment.cardEntity = event.cardEntity
            (activity as RecomShortCardListActivity).addFragmentToView(android.R.id.content, fragment)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickSaySomething(event: RecomCardListSayClickEvent) {
        CommentShowInputManager.showCommentInputFragment(activity, event.cardEntity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets the loading view's mode before its display colour; each block does nothing if
     * loading_view is absent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.let {
            val loadingView = it.findViewById<LoadDataLayout>(R.id.loading_view)
            loadingView?.mode = LoadDataModeState.BROWN
        }
        this.view?.let {
            val loadingView = it.findViewById<LoadDataLayout>(R.id.loading_view)
            loadingView?.loadDataDisplay(R.color.color_3A3430)
        }
    }
}
