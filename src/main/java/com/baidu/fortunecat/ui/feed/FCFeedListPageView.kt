/*
 * Base pager page for one feed channel. init stores the context and the channel id and title from
 * the bundle. onCreateView then inflates the subclass layout, builds a FeedListController whose
 * adapter shares the controller's data list, loads history and starts a refresh. The page
 * registers with EventBus on construction and unregisters in onViewDestroy. Until then it writes
 * feed updates for its own channel to the database and refreshes on its home tab click while idle.
 * init must precede onCreateView because mContext is lateinit.
 */
package com.baidu.fortunecat.ui.feed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.baidu.android.app.event.EventBusWrapper
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.searchbox.OnFeedUpdateEvent
import com.baidu.searchbox.OnHomeTabClick
import com.baidu.searchbox.feed.tab.view.SimplePagerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This is the base class of feed list page.
 */
abstract class FCFeedListPageView : SimplePagerView() {

    var mChannelId: String? = null
    var mChannelTitle: String? = null
    var listController: FeedListController? = null
    lateinit var mContext: Context
    var rootView: View? = null

    /**
     * False when there is no controller or its list is null or empty.
     */
    override fun hasFeedData() = (listController?.run { mDataList?.isNotEmpty() }) == true

    abstract fun getPageLayoutId(): Int

    init {
        // Registration happens before onCreateView, so events can arrive while listController is
        // still null; the handlers use safe calls for that.
        EventBus.getDefault().register(this)
    }

    override fun init(
        activity: Activity,
        channelId: String?,
        param: String?,
        channelInfo: Bundle?
    ): Boolean {
        mContext = activity
        channelInfo?.let {

            // The channel id comes only from the bundle; a null bundle leaves both fields
            // unchanged.
            mChannelId = it.getString("channelId")
            mChannelTitle = it.getString("CHANNEL_TITLE")
        }
        return true
    }

    override fun onCreateView(activity: Activity?, savedInstanceState: Bundle?): View {
        val v = LayoutInflater.from(mContext).inflate(getPageLayoutId(), null)
        rootView = v
        listController = object : FeedListController(v, mChannelId) {
            override fun provideAdapter(): RecyclerAdapter? {
                return FeedPageAdapter(mContext, mChannelId, mDataList)
            }
        }
        // Cached history fills the list first, then the refresh fetches newer data.
        listController?.loadFeedsFromHistory()
        listController?.startRefresh(false, true)

        //  初始化子view
        doViewInit()
        return v
    }

    open fun onClickHomeRefresh() {
    }

    open fun doViewInit() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedUpdate(event: OnFeedUpdateEvent) {
        // Null models are dropped, and only feeds tagged with this page's channel are persisted.
        var feedModel = event.feedModel ?: return
        if (feedModel.runtimeStatus?.channelId == mChannelId) {
            // The database write runs on the serial worker, and the dirty flag is cleared only
            // after that write in the same job.
            dispatchSerialWork {
                listController?.mDataManager?.updateFeedInDB(event.feedModel)
                event.feedModel?.runtimeStatus?.let {
                    it.isDirty = false
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeTabClick(event: OnHomeTabClick) {
        if (event.tabId == mChannelId) {
            // Skipped when no controller exists or a load is running, so refreshes do not overlap.
            if (listController?.isLoading() == false) {
                onClickHomeRefresh()
                listController?.startRefresh(false, true)
            }
        }
    }

    override fun onViewDestroy() {
        super.onViewDestroy()

        // Unregisters from both the wrapper and the default bus.
        EventBusWrapper.unregister(this)

        EventBus.getDefault().unregister(this)
    }

}
