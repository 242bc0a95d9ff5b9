/*
 * Base for the app's feed tabs: it reshapes the inherited feed page into a vertical linear list
 * with its own refresh header, footer and full-screen error view. It reloads the feed when the
 * page is created, when a retry succeeds with a network, when its own home tab is tapped and when
 * the user logs in or out. The three @Subscribe handlers run on the main thread, but they receive
 * events only after a subclass registers the page with EventBus, as RecommendPageView does.
 * Subclasses can set the footer color and react to logout.
 */
package com.baidu.searchbox.pages

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.ErrorViewContainer
import com.baidu.searchbox.FeedLinearLayoutManager
import com.baidu.searchbox.FortuneCatFooterView
import com.baidu.searchbox.FortuneCatRefreshHeader
import com.baidu.searchbox.OnFeedUpdateEvent
import com.baidu.searchbox.OnHomeTabClick
import com.baidu.searchbox.OnUserLoginEventForFeed
import com.baidu.searchbox.feed.controller.FeedDataManager
import com.baidu.searchbox.feed.tab.view.FeedBasePageView
import com.baidu.searchbox.feed.tab.view.MainFeedPageView
import com.baidu.searchbox.util.getTopBarHeight
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class FortuneCatPageView : MainFeedPageView() {
    var feedRootView: View? = null

    override fun customConfig() {
        super.customConfig()
        // The decoration is read before the layout manager changes and removed afterwards, so the
        // inherited decoration at index 0 is dropped; getItemDecorationAt throws if the list has
        // none.
        val itemDecoration = mRecyclerView.getItemDecorationAt(0)
        changeLayoutManager(FeedLinearLayoutManager(mContext, RecyclerView.VERTICAL, false))
        mRecyclerView.removeItemDecoration(itemDecoration)
        mRecyclerView?.run {
            overScrollMode = View.OVER_SCROLL_NEVER
            scrollBarSize = 0
            isVerticalScrollBarEnabled = false
        }
        val headerView = FortuneCatRefreshHeader(mContext)
        mPullToRefreshView.configRefreshHeader(headerView)
        val footerView = FortuneCatFooterView(mContext).apply {
            setFooterViewBgColor(getFooterViewBackgroundColor())
        }
        configFooterChild(footerView, false)
        (footerView.parent as? View?)?.backgroundColor = Color.TRANSPARENT
        mPullToRefreshView.useResult(false, 0L)
    }

    override fun customNotifyMode(
        adapter: FeedBasePageView.FeedAdapter?,
        positionStart: Int,
        itemCount: Int
    ) {
        // Notifies only the new range, so rows already shown are not rebound; from 0 the whole list
        // was replaced (a refresh), so all of it changed.
        if (positionStart == 0) adapter?.notifyDataChanged() else adapter?.notifyItemRangeInserted(positionStart, itemCount)
    }

    override fun initFullScreenEmptyView(): View {
        val errView = ErrorViewContainer(mContext)
        // Records that the error view has been built.
        isFullScreenInit = true
        errView.setRetryClickCallback {
            // Without a network connection the retry tap does nothing, and the error view stays.
            if (NetWorkUtils.isNetworkConnected(mContext)) {
                handleAutoRefresh("6", false)
            }
        }
        mPullToRefreshView.addErrorView(errView)
        return errView
    }

    override fun onCreateView(context: Activity?, info: Bundle?): View {
        val rootView = super.onCreateView(context, info)
        feedRootView = rootView
        // Starts loading as soon as the view exists, with no need for the user to pull.
        handleAutoRefresh("0", false)
        return rootView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedUpdate(event: OnFeedUpdateEvent) {
        // Only updates for cards in this page's channel are stored; the database write and then
        // the clearing of the dirty flag run in that order as serial work.
        if (event.feedModel != null && event.feedModel.runtimeStatus.channelId == mChannelId) {
            dispatchSerialWork {
                mDataManager?.updateFeedInDB(event.feedModel)
                event.feedModel.runtimeStatus.isDirty = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeTabClick(event: OnHomeTabClick) {
        // A tap on this page's own tab clears the database cache before reloading, so the feed is
        // fetched anew.
        if (event.tabId == mDataManager.tabId) {
            mDataManager.clearDBCache()
            handleAutoRefresh("0", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginLogout(event: OnUserLoginEventForFeed) {
        // On logout the subclass clears its state first; both login and logout then clear the
        // cache and reload, so the feed matches the new account.
        if (!event.isLogin) {
            handleUserLogout()
        }
        mDataManager.clearDBCache()
        handleAutoRefresh("0", false)
    }

    /**
     * White unless a subclass overrides it; customConfig applies it to the footer.
     */
    open fun getFooterViewBackgroundColor() = Color.WHITE

    open fun handleUserLogout() {}


    override fun onViewResume() {
        super.onViewResume()
        // Keep the feed below the top bar
        (feedRootView?.layoutParams as? ViewGroup.MarginLayoutParams?)?.apply {
            // This is reapplied on every resume; for example, a 48 px top bar with 3 dp at density
            // 3 gives a margin of 48 + 9 = 57 px.
            topMargin = getTopBarHeight() + 3.dp2px()
        }
    }
}
