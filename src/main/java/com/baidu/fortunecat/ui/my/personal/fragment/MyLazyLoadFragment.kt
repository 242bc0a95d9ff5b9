package com.baidu.fortunecat.ui.my.personal.fragment

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.SupportListFragment

/**
 * Loads the list only once, after both the visibility hint and activity creation are true,
 * whichever comes last.
 */
abstract class MyLazyLoadFragment<T> : SupportListFragment<T>() {

    private var isVisibleToUser = false

    private var isActivityCreated = false

    private var isDataLoaded = false

    /** The server's paging cursor: "" asks for the first page, each answer hands on the next. */
    var mBase: String = ""

    /** The page's name in the statistics. */
    open val pageName: String
        get() = ""

    /** How many of the items count as content (the rest are decoration). */
    open fun getValidSize(): Int = mDataList.size

    /** One page from [mBase]; the subclass answers through [updateDataList] or [onFailed]. */
    open fun doRequest() {}

    open fun doRefresh() {
        doRequest()
    }

    open fun doLoadMore() {
        doRequest()
    }

    override fun request(page: Int) {
        if (page == 1) {
            mBase = ""
            doRefresh()
        } else {
            doLoadMore()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true
        tryLoadData()
    }

    override fun provideLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        tryLoadData()
    }

    // Loads only once, after the page is visible and its activity has been created.
    open fun tryLoadData() {
        if (isVisibleToUser && isActivityCreated && !isDataLoaded) {
            startRefresh()
        }
    }

    fun updateDataList(list: List<T>, canLoadNext: Boolean, isCache: Boolean = false) {
        // A cached list is dropped once the list has content, so a late cache result never
        // replaces newer data.
        if (isCache && mDataList.isNotEmpty()) {
            return
        }
        if (isCache) {
            // Cache results always pass loadMore as false, whatever canLoadNext says.
            onSuccess(list, false)
        } else {
            onSuccess(list, canLoadNext)
        }
        if (list.isNotEmpty()) {
            (view?.findViewById<NestedScrollView>(R.id.my_loading_wrapper))?.apply {
                visibility = View.GONE
            }
        }
        // Set even for an empty list, so tryLoadData never refreshes again.
        isDataLoaded = true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_feed
    }
}
