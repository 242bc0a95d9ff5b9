/*
 * Connects a TopBarOnlineAudienceView to the LiveStore, subscribing in onCreate, rendering each
 * LiveState on the view and unsubscribing in onDestroy.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopBarOnlineAudienceView

class TopbarOnlineAudienceViewComponent : UiComponent(), Subscription<LiveState> {
    private var store: LiveStore? = null
    /**
     * The store reference is captured once, at first access, so access before onCreate leaves the
     * view's liveStore null.
     */
    private val view by lazy {
        TopBarOnlineAudienceView(context).apply {
            liveStore = store }
        }

    override fun createView() = view

    override fun getViewId() = R.id.liveshow_top_bar_online_audience_view
    override fun onCreate() {
        super.onCreate()
        store = manager.store as LiveStore?
        store?.subscribe(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // When onCreate found no store, there is nothing to remove here.
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        view.render(state)
    }
}
