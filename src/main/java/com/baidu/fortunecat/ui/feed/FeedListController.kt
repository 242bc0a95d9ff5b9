/*
 * Runs a paged feed list for one channel. On construction it finds the list views, wraps the
 * RecyclerView in a SmartRefreshLayout when pull refresh or damping is enabled, and wires the
 * adapter, footer and DataLoader. Requests flow from startRefresh or startLoadNext through
 * refresh/loadNext into request, which fetches page 1 from the network or loads history after the
 * last item; replies arrive in mFetchListener or the history listener and end in onSuccess or
 * onFailed. mDataLoader.isLoading is set before each request and cleared in onComplete, so only
 * one request runs at a time. Subclasses supply the adapter, and every provide* and support*
 * override is called during this constructor, before a subclass's own properties are initialized.
 */
package com.baidu.fortunecat.ui.feed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.IFooterView
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.ui.isAllItemVisible
import com.baidu.fortunecat.ui.refresh.DampingHeader
import com.baidu.fortunecat.ui.refresh.RefreshLottieHeader
import com.baidu.fortunecat.utils.DataLoader
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.extensions.getScreenHeight
import com.baidu.searchbox.feed.controller.FeedDataManager
import com.baidu.searchbox.feed.controller.TabDataManagerFactory
import com.baidu.searchbox.feed.db.FeedDBControl
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedFlowModel
import com.baidu.ugc.utils.NetworkUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader

abstract class FeedListController(
    val view: View,
    private val mChannelId: String?
) : DataLoader.DataLoaderListener {

    /**
     * Copied into the adapter once, in setupViews during init, while it still holds its initial
     * value; later assignments do not reach the adapter.
     */
    var fromType: String = ""
    lateinit var mRecyclerView: RecyclerView
    lateinit var mLayoutManager: RecyclerView.LayoutManager

    /**
     * Items shown so far: a refresh replaces them and a load-more appends. Whether the list is
     * empty decides between the EMPTY state and keeping content, and a copy of it is what gets
     * saved to the database after a history load.
     */
    val mDataList: MutableList<FeedBaseModel> = mutableListOf()
    var mRefreshView: SmartRefreshLayout? = null
    lateinit var mDataLoader: DataLoader
    /**
     * True while the current request is a page-1 refresh and false after startLoadNext. It decides
     * whether results replace or append, and whether the pull animation is finished.
     */
    var isRefresh = true
    var mLoadDataLayout: LoadDataLayout? = null
    lateinit var mAdapter: RecyclerAdapter

    var mFooterView: IFooterView? = null

    var onRefreshCallback: (() -> Unit)? = null

    private val context: Context by lazy(LazyThreadSafetyMode.NONE) { view.context }

    /**
     * Created on first use, and the history listener is registered then, only once. A code of 0
     * counts as failure. Otherwise the batch is recorded as page 2, then the channel's stored
     * feeds are replaced with a copy of the whole list, taken after onSuccess so the new items are
     * included.
     */
    val mDataManager: FeedDataManager by lazy(LazyThreadSafetyMode.NONE) {
        TabDataManagerFactory.getDataManager(mChannelId)
            .apply {
                addLoadHistoryListener { _, arrayList, code ->
                    if (code == 0) {
                        onFailed()
                    } else {
                        onSuccess(arrayList, true, 2)
                        FeedDBControl.getInstance()?.deleteAllFeeds(mChannelId)
                        val saveHis = ArrayList<FeedBaseModel>().apply {
                            addAll(mDataList)
                        }
                        FeedDBControl.getInstance()?.insertAllFeeds(saveHis, mChannelId)
                    }
                }
            }
    }

    init {
        setupViews()
    }

    /**
     * Handles page-1 fetches. The refresh time comes from the model's timestamp, or from the
     * current time when the model is null. Feeds are cached only when the list is non-empty. UI
     * work is posted with dispatchMainLoopWork: a code of -1 or a null list goes to onFailed, and
     * a non-error empty list reaches onSuccess and then onEmpty.
     */
    private val mFetchListener: FeedDataManager.OnFetchListener = object : FeedDataManager.OnFetchListener {
        override fun onFetchFeeds(feedModel: FeedFlowModel?, code: Int, errMsg: String?) {
            var lastRefreshTime: Long = System.currentTimeMillis()
            var allFeeds: ArrayList<FeedBaseModel>? = null
            if (feedModel != null) {
                allFeeds = feedModel.feedBaseModelList
                lastRefreshTime = mDataManager.convertRefreshTime(feedModel.timestamp)
            }
            mDataManager.saveLastRefreshData(lastRefreshTime)
            mDataManager.savePullRefreshTime(lastRefreshTime)
            mDataManager.setTimeLineShowed(false)
            mDataManager.setFooterViewShowed(false)
            if (allFeeds != null && allFeeds.size > 0) {
                mDataManager.clearMemoryCache()
                mDataManager.saveFeedToCache(allFeeds, true)
                mDataManager.saveAllFeedToDBCache(allFeeds, !mDataManager.hasFilledDataOnce())
            }
            dispatchMainLoopWork {
                val error = code == -1
                if (!error && allFeeds != null) {
                    onSuccess(allFeeds, true, 1)
                } else {
                    onFailed()
                }
            }
        }
    }

    /**
     * Uses the same R.id.refresh id that inflateViews looks up.
     */
    private fun createRefreshView(): SmartRefreshLayout {
        val refreshView = SmartRefreshLayout(context)
        refreshView.setId(R.id.refresh)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        refreshView.layoutParams = params
        return refreshView
    }

    /**
     * Only R.id.list is required; the refresh and loading views may be absent, which leaves their
     * fields null.
     */
    private fun inflateViews() {
        mRefreshView = view.findViewById(R.id.refresh)
        mRecyclerView = view.findViewById(R.id.list)
        mLoadDataLayout = view.findViewById(R.id.loading_view)
    }

    /**
     * Offline, it only shows a toast and makes no request. Otherwise history is requested after
     * the given item, and the reply arrives in the listener registered on mDataManager.
     */
    private fun loadFeedsFromNetwork(baseModel: FeedBaseModel?) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            UniversalToast.makeText(
                context,
                R.string.feed_update_toast_bad_net
            ).showToast()
            return
        }
        mDataManager.loadHistoryFeedsAsync(baseModel, "7")
    }

    /**
     * Ends the pull animation only for refreshes. The footer is hidden when more pages can follow
     * and shows its completed state otherwise. stopScroll halts any fling that is still running.
     */
    private fun onComplete(canLoadNext: Boolean) {
        if (isRefresh) mRefreshView?.finishRefresh()
        mDataLoader.isLoading = false
        mDataLoader.canLoadNext = canLoadNext
        if (canLoadNext) {
            mFooterView?.invisible()
        } else {
            mFooterView?.complete()
        }
        mRecyclerView.stopScroll()
    }

    /**
     * Same bookkeeping as onComplete, but it leaves the footer and scrolling untouched; it is used
     * right before another load is chained.
     */
    private fun onCompleteWithNoData(canLoadNext: Boolean) {
        if (isRefresh) mRefreshView?.finishRefresh()
        mDataLoader.isLoading = false
        mDataLoader.canLoadNext = canLoadNext
    }

    /**
     * Going offline goes through onFailed so the state layout updates; the message is only toasted
     * when items are already shown.
     */
    private fun refreshFeeds() {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            onFailed(context.getString(R.string.feed_update_toast_bad_net))
            return
        }
        mDataManager.fetchFeedsAsync(mFetchListener, "0")
    }

    /**
     * When refresh is enabled but the layout has no refresh view, the RecyclerView is removed from
     * its parent, placed in a new SmartRefreshLayout, and that layout is appended to the same
     * parent.
     */
    private fun setupViews() {
        inflateViews()
        val listRefreshEnabled = supportListRefresh()
        val refreshEnabled = listRefreshEnabled || supportDamping()
        if (mRefreshView == null && refreshEnabled) {
            var parent = mRecyclerView.parent as ViewGroup
            parent.removeView(mRecyclerView)
            mRefreshView = createRefreshView()
            mRefreshView!!.addView(mRecyclerView)
            parent.addView(mRefreshView)
        }
        if (refreshEnabled) {
            mRefreshView?.let { refreshView ->
                val dampingEnabled = !supportListRefresh() && supportDamping()
                val header =
                    if (dampingEnabled) provideDampingHeader() else provideHeader()
                header?.let {
                    if (dampingEnabled) {
                        refreshView.setHeaderHeight(getScreenHeight())
                        refreshView.setRefreshHeader(it, -1, -1)
                    } else {
                        refreshView.setRefreshHeader(it)
                    }
                }

                refreshView.setOnRefreshListener {
                    if (dampingEnabled) {
                        refreshView.finishRefresh(0)
                    } else {
                        if (!mDataLoader.isLoading) {
                            startRefresh()
                        } else {
                            // A pull during a load-more is closed immediately; a pull during a
                            // running refresh is left for onComplete to finish.
                            if (!isRefresh) {
                                refreshView.finishRefresh()
                            }
                        }
                    }
                }
            }
        }
        // If no adapter is provided, setup stops here. mLayoutManager, mAdapter and mDataLoader
        // stay uninitialized, so any later method that reads them throws.
        mAdapter = provideAdapter() ?: return
        mAdapter.fromType = fromType
        mLayoutManager = provideLayoutManager()
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter
        mRecyclerView.itemAnimator = provideItemAnimator()
        provideItemDecoration()?.let { mRecyclerView.addItemDecoration(it) }
        mFooterView = provideFooterView()
        // The cast requires every IFooterView returned by provideFooterView to be a View.
        mFooterView?.let { mAdapter.addFooterView(it as View) }

        mLoadDataLayout?.run {
            setMode(LoadDataModeState.BROWN)
            loadDataDisplay(R.color.transparent)
        }
        mLoadDataLayout?.setRetryClickCallback {
            startRefresh()
        }
        // Created last, once the adapter and layout manager are attached; this controller is its
        // listener, so startLoadNext is invoked from it.
        mDataLoader = DataLoader.create(mRecyclerView, this)
    }

    fun loadFeedsFromHistory() {
        changeLayoutState(LoadDataState.LOADING)
        // Show the feeds cached in the database first, fall back to the network when there are none
        dispatchSerialWork {
            // Reads at most 100 rows from offset 0. A cached result is shown as page 1 with
            // canLoadNext false, so for example 30 cached rows display with the footer in its
            // completed state.
            val allHis = FeedDBControl.getInstance().selectNextFeedsLimit(0, 100, mChannelId)
            if (allHis != null && allHis.size != 0) {
                dispatchMainLoopWork {
                    onSuccess(allHis, false, 1)
                }
            } else {
                dispatchMainLoopWork {
                    refreshFeeds()
                }
            }
        }
    }

    open fun getHeadCount(): Int {
        return mAdapter.headerCount
    }

    fun canLoadNext(): Boolean {
        return mDataLoader.canLoadNext
    }

    fun isLoading(): Boolean {
        return mDataLoader.isLoading
    }

    /**
     * Does nothing when there is no loading layout. SUCCESS shows the list container, preferring
     * the refresh view; every other state hides it so the state layout shows.
     */
    @CallSuper
    open fun changeLayoutState(state: LoadDataState) {
        mLoadDataLayout?.let {
            it.setState(state)
            when (state) {
                LoadDataState.SUCCESS -> {
                    (mRefreshView ?: mRecyclerView).visibility = View.VISIBLE
                }
                else -> {
                    (mRefreshView ?: mRecyclerView).visibility = View.GONE
                }
            }
        }
    }

    fun curPage(): Int {
        return mDataLoader.curPage
    }

    open fun loadNext(page: Int) {
        request(page)
    }

    /**
     * Stops further paging. EMPTY appears only if nothing remains, so an empty load-more keeps
     * current items and shows the footer as complete.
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
     * The previous canLoadNext is kept. When offline, NETWORK_FAILED is shown even if items exist,
     * which hides the list. The toast appears only when items are present.
     */
    open fun onFailed(msg: String? = null) {
        onComplete(mDataLoader.canLoadNext)
        if (!NetworkUtils.isNetworkConnected(context)) {
            changeLayoutState(LoadDataState.NETWORK_FAILED)
        } else if (mDataList.isEmpty()) {
            changeLayoutState(LoadDataState.EMPTY)
        }
        if (msg != null && !TextUtils.isEmpty(msg) && !mDataList.isEmpty()) {
            UniversalToast.makeText(context ?: return, msg).showToast()
        }
    }

    /**
     * Changes no layout state; paging stays allowed unless canLoadNext is false.
     */
    open fun onFailedWithNoList(msg: String? = null, canLoadNext: Boolean = true) {
        onComplete(canLoadNext)
        if (msg != null && !TextUtils.isEmpty(msg) && !mDataList.isEmpty()) {
            UniversalToast.makeText(context ?: return, msg).showToast()
        }
    }

    /**
     * isDoRefresh overrides isRefresh for this call only and leaves the field unchanged. Example:
     * while appending with curPage 3, one header and 20 inner items, 10 new items are announced at
     * position 21 and the page becomes 4. An explicit page replaces both defaults.
     */
    fun onSuccess(
        dataList: List<FeedBaseModel>,
        canLoadNext: Boolean,
        page: Int = -1,
        isDoRefresh: Boolean? = null
    ) {
        var finalIsRefresh = isRefresh
        if (isDoRefresh != null) {
            finalIsRefresh = isDoRefresh
        }
        if (dataList.isEmpty()) {
            onEmpty()
        } else {
            if (finalIsRefresh) {
                mDataList.clear()
                mDataList.addAll(dataList)
                mAdapter.notifyDataSetChanged()
                scrollToTop()
                mDataLoader.refreshPage(if (page == -1) 1 else page)
            } else {
                // Read before addAll, so it is the position of the first inserted item.
                val oldCount = mAdapter.getInnerItemCount() + mAdapter.getHeaderCount()
                mDataList.addAll(dataList)
                mAdapter.notifyItemRangeInserted(
                    oldCount,
                    dataList.size
                )
                mDataLoader.refreshPage(if (page == -1) mDataLoader.curPage + 1 else page)
            }
            changeLayoutState(LoadDataState.SUCCESS)
            onComplete(canLoadNext)
        }
    }

    /**
     * Unlike onSuccess, an empty batch is applied as it is instead of going through onEmpty.
     */
    fun onSuccessWithNoList(
        dataList: List<FeedBaseModel>,
        canLoadNext: Boolean,
        page: Int = -1,
        isDoRefresh: Boolean? = null
    ) {
        if (isDoRefresh ?: isRefresh) {
            mDataList.clear()
            mDataList.addAll(dataList)
            mAdapter.notifyDataSetChanged()
            scrollToTop()
            mDataLoader.refreshPage(if (page == -1) 1 else page)
        } else {
            val oldCount = mAdapter.getInnerItemCount() + mAdapter.getHeaderCount()
            mDataList.addAll(dataList)
            mAdapter.notifyItemRangeInserted(
                oldCount,
                dataList.size
            )
            mDataLoader.refreshPage(if (page == -1) mDataLoader.curPage + 1 else page)
        }
        changeLayoutState(LoadDataState.SUCCESS)
        // If every item fits on screen or the batch was empty, and more pages exist, the next page
        // is requested at once. onCompleteWithNoData clears isLoading first; otherwise
        // startLoadNext would return early.
        val needLoadNext = isAllItemVisible(mRecyclerView) || dataList.isEmpty()
        if (!needLoadNext || !canLoadNext) {
            onComplete(canLoadNext)
        } else {
            onCompleteWithNoData(canLoadNext)
            startLoadNext()
        }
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

    open fun provideDampingHeader(): RefreshHeader? {
        return DampingHeader(context)
    }

    open fun provideFooterView(): IFooterView? {
        return context?.let { FooterView(it) }
    }

    open fun provideHeader(): RefreshHeader? {
        return RefreshLottieHeader(context)
    }

    open fun provideItemAnimator(): RecyclerView.ItemAnimator? {
        return null
    }

    open fun provideItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    abstract fun provideAdapter(): RecyclerAdapter?

    open fun provideLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * refresh and loadNext both end in request; overriding either routes that path to another
     * source.
     */
    open fun refresh(page: Int) {
        request(page)
    }

    /**
     * Page 1 or lower refetches from the network. Later pages load history after the last item, or
     * after null when the list is empty.
     */
    open fun request(page: Int) {
        if (page <= 1) {
            refreshFeeds()
        } else {
            loadFeedsFromNetwork(mDataList.lastOrNull())
        }
    }

    open fun scrollToTop() {
        mRecyclerView.scrollToPosition(0)
    }

    open fun supportDamping(): Boolean {
        return true
    }

    open fun supportListRefresh(): Boolean {
        return true
    }

    @CallSuper
    fun startRefresh(clearData: Boolean = false, withAnimation: Boolean = false) {
        // Delegates with coldRefresh set to false.
        startRefresh(false, clearData, withAnimation)
    }

    @CallSuper
    fun startRefresh(
        coldRefresh: Boolean,
        clearData: Boolean = false,
        withAnimation: Boolean = false
    ) {
        // Ignored while any load runs, so repeated pulls or retries cannot stack requests.
        if (mDataLoader.isLoading) {
            return
        }
        mRecyclerView.scrollToPosition(0)
        if (clearData) {
            mDataList.clear()
            mAdapter.notifyDataSetChanged()
        }
        // The LOADING state covers the screen only for a cold refresh or when no headers or items
        // are displayed, so existing content stays visible during a normal refresh.
        if (coldRefresh || getHeadCount() + mAdapter.getInnerItemCount() == 0) {
            changeLayoutState(LoadDataState.LOADING)
        }
        isRefresh = true
        // The animation starts at once when the view is attached and after 400 ms otherwise,
        // lasting 300 ms.
        if (withAnimation) mRefreshView?.autoRefresh(
            if (mRefreshView?.isAttachedToWindow == true) 0 else 400,
            300,
            1f,
            false
        )
        mDataLoader.isLoading = true
        mFooterView?.gone()
        refresh(1)
        // Invoked after the page-1 request has been issued.
        onRefreshCallback?.invoke()
    }

    fun setFootViewGone() {
        mFooterView?.gone()
    }

    open fun onViewCreated(rootView: View) {
    }
}
