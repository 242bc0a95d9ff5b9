/*
 * Builds a paged, pull-to-refresh list screen. The layout supplies the list, an optional refresh
 * container and an optional loading-state view. Setup then attaches the adapter, layout manager,
 * footer and pull header to the list. Subclasses fetch pages in request (or refresh and loadNext)
 * and report back through onSuccess, onSuccessWithNoList, onEmpty, onFailed or onFailedWithNoList.
 * mDataLoader holds the shared paging state: isLoading blocks overlapping requests, curPage is the
 * last page applied, and canLoadNext drives the footer and follow-up loads. isRefresh tells each
 * callback whether to replace or append data. onCreateView must run before onViewCreated, because
 * setup reads the views it found.
 */
package com.baidu.fortunecat.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.IFooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.layoutmanager.FixedLinearLayoutManager
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.isAllItemVisible
import com.baidu.fortunecat.ui.refresh.DampingHeader
import com.baidu.fortunecat.ui.refresh.RefreshLottieHeader
import com.baidu.fortunecat.utils.DataLoader
import com.baidu.fortunecat.utils.TriggerLoadNextUtils
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.screenHeight
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * This class never hands mDataList to the adapter; it only changes the list and sends
 * notifications, so the adapter from provideAdapter must read its items from mDataList.
 */
abstract class SupportListFragment<T> : FCFragment(), DataLoader.DataLoaderListener {

    lateinit var mAdapter: RecyclerAdapter
    lateinit var mLayoutManager: RecyclerView.LayoutManager
    val mDataList = mutableListOf<T>()
    lateinit var mDataLoader: DataLoader
    lateinit var mRecyclerView: RecyclerView
    var mLoadDataLayout: LoadDataLayout? = null
    /**
     * Starts true, so the first response counts as a refresh; startRefresh sets it to true and
     * startLoadNext sets it to false.
     */
    var isRefresh = true
    var mFooterView: IFooterView? = null
    open var customBackgroundColor: Int? = null
    var fromType: String? = null
    private lateinit var rootView: View
    /**
     * Either found in the layout under R.id.refresh or created in setupViews when a header is
     * needed.
     */
    var mRefreshView: SmartRefreshLayout? = null
    abstract fun getLayoutId(): Int
    /**
     * Runs before setupViews, so mAdapter and mDataLoader are not initialized yet when a subclass
     * overrides this.
     */
    open fun onViewCreated(rootView: View) {}

    abstract fun provideAdapter(): RecyclerAdapter?


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.onViewCreated(view)
        setupViews()
    }

    /**
     * Gets the same id that onCreateView looks up, so the created container matches one declared
     * in a layout.
     */
    private fun createRefreshView(): SmartRefreshLayout {
        val refreshView = SmartRefreshLayout(context)
        refreshView.id = R.id.refresh
        refreshView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        return refreshView
    }

    private fun setupViews() {
        // Both hooks default to true, so a header is needed unless a subclass turns off both.
        val needRefreshHeader = supportListRefresh() || supportDamping()
        // The layout has no refresh view of its own: wrap the list in one
        if (mRefreshView == null && needRefreshHeader) {
            kotlin.run {
                // The wrapper is appended as the parent's last child with match-parent params, not
                // put back at the list's former index.
                val parent = mRecyclerView.parent as ViewGroup
                parent.removeView(mRecyclerView)
                mRefreshView = createRefreshView()
                mRefreshView?.addView(mRecyclerView)
                parent.addView(mRefreshView)
            }
        }

        if (needRefreshHeader) {
            mRefreshView?.let {
                // The damping header is used only when list refresh is off but damping is on; with
                // the defaults, provideHeader wins.
                val supportReapingHeader = !supportListRefresh() && supportDamping()
                val header: RefreshHeader? = if (supportReapingHeader) provideDampingHeader() else provideHeader()
                if (header != null) {
                    if (supportReapingHeader) {
                        // The header height is set to the screen height so the damping header can
                        // be dragged across the whole screen.
                        it.setHeaderHeight(screenHeight.toFloat())
                        it.setRefreshHeader(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    } else {
                        it.setRefreshHeader(header)
                    }
                }
                it.setOnRefreshListener(object : OnRefreshListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // A damping-only header just bounces back without loading
                        if (supportReapingHeader) {
                            it.finishRefresh(0)
                        } else {
                            // A pull starts a refresh only when idle. During a next-page load the
                            // indicator is closed at once. During a refresh it is left for
                            // onComplete to close.
                            if (!mDataLoader.isLoading) {
                                startRefresh(false)
                            } else if (!isRefresh) {
                                it.finishRefresh()
                            }
                        }
                    }
                })
            }
        }

        // A null adapter ends setup here, so the layout manager, footer, retry callback and
        // mDataLoader are not set.
        val adapter = provideAdapter() ?: return
        mAdapter = adapter
        mAdapter.fromType = fromType
        mLayoutManager = provideLayoutManager()
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter
        mRecyclerView.itemAnimator = provideItemAnimator()
        val provideDecoration = provideItemDecoration()
        if (provideDecoration != null) {
            mRecyclerView.addItemDecoration(provideDecoration)
        }
        mFooterView = provideFooterView()
        if (mFooterView != null) {
            // The footer must also be a View, because the adapter takes it as one.
            mAdapter.addFooterView(mFooterView!! as View)
        }

        val bgColor = customBackgroundColor
        if (bgColor != null) {
            rootView.setBackgroundColor(bgColor)
            mLoadDataLayout?.findViewById<View>(R.id.common_loading_root)?.backgroundColor = bgColor
        }

        mLoadDataLayout?.setRetryClickCallback {
            startRefresh()
        }

        // Created last, with this fragment as the listener whose startLoadNext the loader can
        // call.
        mDataLoader = DataLoader.create(mRecyclerView, this)
    }

    @CallSuper
    open fun changeLayoutState(state: LoadDataState) {
        mLoadDataLayout?.run {
            setState(state)
            val visible = View.VISIBLE
            val gone = View.GONE
            // The refresh container if present, otherwise the bare list. It is shown only on
            // SUCCESS, so it does not cover the loading, empty or failed view. Nothing changes
            // when there is no mLoadDataLayout.
            val refreshView = mRefreshView ?: mRecyclerView
            when (state) {
                LoadDataState.SUCCESS -> refreshView?.visibility = visible
                else -> refreshView?.visibility = gone
            }
        }
    }

    @CallSuper
    fun startRefresh(clearData: Boolean = false) {
        startRefresh(false, clearData)
    }

    @CallSuper
    fun startRefresh(coldRefresh: Boolean, clearData: Boolean = false) {
        if (mDataLoader.isLoading) {
            return
        }
        if (clearData) {
            mDataList.clear()
            mAdapter.notifyDataSetChanged()
        }
        if (coldRefresh || getHeadCount() + mAdapter.innerItemCount == 0) {
            changeLayoutState(LoadDataState.LOADING)
        }
        isRefresh = true
        mDataLoader.isLoading = true
        mFooterView?.gone()
        refresh(1)
    }

    open fun provideItemAnimator(): RecyclerView.ItemAnimator? {
        return null
    }

    open fun provideFooterView(): IFooterView? {
        return context?.let { FooterView(it) }
    }

    open fun provideHeader(): RefreshHeader? {
        return RefreshLottieHeader(context)
    }

    open fun provideDampingHeader(): RefreshHeader? {
        return DampingHeader(context)
    }

    open fun provideItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    open fun provideLayoutManager(): RecyclerView.LayoutManager {
        return FixedLinearLayoutManager(
                context, RecyclerView.VERTICAL,
                false
        )
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        mRefreshView = rootView.findViewById(R.id.refresh)
        mRecyclerView = rootView.findViewById(R.id.list)
        mLoadDataLayout = rootView.findViewById(R.id.loading_view)
        return rootView
    }

    @CallSuper
    override fun startLoadNext() {
        if (mDataLoader.isLoading) {
            return
        }
        isRefresh = false
        mDataLoader.isLoading = true
        mFooterView?.loading()
        loadNext(mDataLoader.curPage + 1)
    }

    /**
     * Defaults to request; override refresh or loadNext to fetch differently per direction.
     */
    open fun refresh(page: Int) {
        request(page)
    }


    open fun loadNext(page: Int) {
        request(page)
    }

    /**
     * After page 1, if more pages exist and the last visible item is near the end or the last item
     * is almost on screen, page 2 is fetched right away. This fills a screen that the first page
     * did not.
     */
    private fun isLoadNextWhenFirstRequest(canLoadNext: Boolean) {
        if (curPage() != 1 || !canLoadNext) return
        val layoutManager = mRecyclerView.layoutManager ?: return
        val triggerUtils = TriggerLoadNextUtils(mRecyclerView)
        val lastItemPos = triggerUtils.getLastVisiblePosition(layoutManager)
        val totalItemCount = mRecyclerView.adapter?.itemCount ?: return
        if ((triggerUtils.isTriggerPreLoadNext(lastItemPos, totalItemCount)
                        || triggerUtils.isLatestItemAlmostShow()) && !isLoading()) {
            startLoadNext()
        }
    }

    /**
     * onComplete runs first and clears isLoading. The failed screen appears only when no items
     * exist. The toast appears only when items are still shown.
     */
    open fun onFailed(errorMsg: String? = null) {
        onComplete(mDataLoader.canLoadNext)
        if (mDataList.isEmpty()) {
            changeLayoutState(LoadDataState.NETWORK_FAILED)
        }

        if (errorMsg?.isEmpty() == false && mDataList.isNotEmpty()) {
            context ?: return
            UniversalToast.makeText(context, errorMsg).showToast()
        }
    }


    /**
     * Ends the load without touching the layout state, and lets the caller choose canLoadNext.
     */
    open fun onFailedWithNoList(errorMsg: String? = null, canLoadNext: Boolean = true) {
        onComplete(canLoadNext)
        if (errorMsg?.isEmpty() == false && mDataList.isNotEmpty()) {
            context ?: return
            UniversalToast.makeText(context, errorMsg).showToast()
        }
    }

    /**
     * An empty refresh clears old items. An empty next page keeps them and marks the footer
     * complete, since canLoadNext becomes false.
     */
    open fun onEmpty() {
        if (isRefresh) {
            mDataList.clear()
            mAdapter.notifyDataSetChanged()
        }
        onComplete(false)
        if (mDataList.isEmpty()) {
            changeLayoutState(LoadDataState.EMPTY)
        }
    }

    /**
     * page -1 means derived: 1 on a refresh, curPage + 1 on an append. isDoRefresh overrides
     * isRefresh. With isRefreshHeader false, a refresh is animated as a removal and an insertion
     * offset by headerCount; for example, with 1 header and 10 old items, it removes 10 from
     * position 1 and then inserts the new items at 1.
     */
    fun onSuccess(
            dataList: List<T>,
            canLoadNext: Boolean,
            page: Int = -1,
            isDoRefresh: Boolean? = null,
            isRefreshHeader: Boolean? = true
    ) {
        val doRefresh = isDoRefresh ?: isRefresh
        if (dataList.isEmpty()) {
            onEmpty()
            return
        }
        if (doRefresh) {
            val oldSize = mDataList.size
            mDataList.clear()
            mDataList.addAll(dataList)
            if (isRefreshHeader == false) {
                if (oldSize > 0) {
                    mAdapter.notifyItemRangeRemoved(mAdapter.headerCount, oldSize)
                }
                mAdapter.notifyItemRangeInserted(mAdapter.headerCount, dataList.size)
            } else {
                mAdapter.notifyDataSetChanged()
            }
            scrollToTop()
            mDataLoader.refreshPage(if (page == -1) 1 else page)
        } else {
            // Taken before addAll: with 1 header and 20 items, the new items are inserted starting
            // at position 21.
            val position = mAdapter.innerItemCount + mAdapter.headerCount
            mDataList.addAll(dataList)
            mAdapter.notifyItemRangeInserted(position, dataList.size)
            mDataLoader.refreshPage(if (page == -1) mDataLoader.curPage + 1 else page)
        }
        changeLayoutState(LoadDataState.SUCCESS)
        onComplete(canLoadNext)
        isLoadNextWhenFirstRequest(canLoadNext)
    }

    /**
     * Unlike onSuccess, an empty list does not go to onEmpty; an empty refresh clears the items
     * and still shows SUCCESS.
     */
    fun onSuccessWithNoList(dataList: List<T>, canLoadNext: Boolean, page: Int = -1, isDoRefresh: Boolean? = null) {
        val doRefresh = isDoRefresh ?: isRefresh
        if (doRefresh) {
            mDataList.clear()
            mDataList.addAll(dataList)
            mAdapter.notifyDataSetChanged()
            scrollToTop()
            mDataLoader.refreshPage(if (page == -1) 1 else page)
        } else {
            val position = mAdapter.innerItemCount + mAdapter.headerCount
            mDataList.addAll(dataList)
            mAdapter.notifyItemRangeInserted(position, dataList.size)
            mDataLoader.refreshPage(if (page == -1) mDataLoader.curPage + 1 else page)
        }
        changeLayoutState(LoadDataState.SUCCESS)
        val isAll = isAllItemVisible(mRecyclerView)
        // Nothing new to scroll to yet: fetch the next page straight away
        if ((dataList.isEmpty() || isAll) && canLoadNext) {
            onCompleteWithNoData(canLoadNext)
            startLoadNext()
        } else {
            onComplete(canLoadNext)
        }
    }

    open fun scrollToTop() {
        mRecyclerView.scrollToPosition(0)
    }

    /**
     * Only a refresh closes the pull indicator. The footer goes invisible when more pages exist
     * and shows complete otherwise.
     */
    private fun onComplete(canLoadNext: Boolean) {
        if (isRefresh) {
            mRefreshView?.finishRefresh()
        }
        mDataLoader.isLoading = false
        mDataLoader.canLoadNext = canLoadNext
        if (canLoadNext) {
            mFooterView?.invisible()
        } else {
            mFooterView?.complete()
        }
        mRecyclerView.stopScroll()
    }

    private fun onCompleteWithNoData(canLoadNext: Boolean) {
        if (isRefresh) {
            mRefreshView?.finishRefresh()
        }
        mDataLoader.isLoading = false
        mDataLoader.canLoadNext = canLoadNext
    }

    fun setFootViewGone() {
        mFooterView?.gone()
    }

    /**
     * Default does nothing. Whatever starts a load must end in one of the completion callbacks, or
     * isLoading stays true and every later refresh and load is ignored.
     */
    open fun request(page: Int) {}

    open fun supportDamping(): Boolean {
        return true
    }

    open fun supportListRefresh(): Boolean {
        return true
    }

    fun canLoadNext(): Boolean {
        return mDataLoader.canLoadNext
    }

    fun curPage(): Int {
        return mDataLoader.curPage
    }

    fun isLoading(): Boolean {
        return mDataLoader.isLoading
    }

    /**
     * startRefresh adds this to innerItemCount to decide whether the list is empty; override it to
     * count rows the adapter does not report as headers.
     */
    open fun getHeadCount(): Int {
        return mAdapter.headerCount
    }
}
