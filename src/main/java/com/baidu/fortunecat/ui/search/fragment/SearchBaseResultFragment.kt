package com.baidu.fortunecat.ui.search.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.ui.search.adapter.SearchResultAdapter
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * One result tab of the search page (content, goods, users): a list of [T] shown by
 * [SearchResultAdapter], paged by the cursor [mBase] that each answer hands on. The tab loads when
 * it is both visible and created, and again each time a subclass asks through [tryLoadData]
 * (a new keyword, a new filter).
 */
abstract class SearchBaseResultFragment<T> : SupportListFragment<T>() {

    /** Paging cursor of the search API: "" asks for the first page. */
    var mBase: String = ""

    private var isVisibleToUser = false

    private var isActivityCreated = false

    /** The tab's name in the search statistics and for the list's live cards. */
    abstract fun getTabType(): String

    /** The list's adapter, once the view is made. */
    var searchResultAdapter: SearchResultAdapter<T>? = null
        private set

    override fun provideAdapter(): RecyclerAdapter? {
        return SearchResultAdapter(mDataList).also {
            it.tabType = getTabType()
            searchResultAdapter = it
        }
    }

    override fun onViewCreated(rootView: View) {
        initView()
    }

    /** The subclass sets up its views (filters, empty page) here, once the view is made. */
    open fun initView() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true
        tryLoadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
    }

    /** Searches again from the first page if the tab is showing and ready. */
    open fun tryLoadData() {
        if (isVisibleToUser && isActivityCreated) {
            startRefresh(true, true)
        }
    }

    /** Spaces the two columns of a staggered grid: 3.5dp on each side of the gap, none at the edges. */
    fun setDecoration() {
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
                if (params.spanIndex % 2 == 0) outRect.right = 3.5f.dp2px() else outRect.left = 3.5f.dp2px()
            }
        })
    }

    /** The empty page's text and picture. */
    fun setLoadDataLayout(emptyText: String, emptyPicture: Int) {
        mLoadDataLayout?.emptyTipsText = emptyText
        mLoadDataLayout?.emptyTipsPicture = emptyPicture
    }

    /**
     * Shows a page of results: the first page replaces the list, later pages append.
     * A cached answer only shows while nothing else is there.
     */
    fun updateDataList(list: List<T>?, canLoadNext: Boolean, isCache: Boolean = false) {
        if (isCache && mDataList.isNotEmpty()) {
            return
        }
        onSuccess(list ?: emptyList(), if (isCache) false else canLoadNext)
    }

    /** The list's footer: hidden while there are no results, so the empty page stands alone. */
    fun setFooterViewStyle() {
        if (mDataList.isEmpty()) {
            mFooterView?.gone()
        }
    }
}
