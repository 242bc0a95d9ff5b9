/*
 * Connects a TopbarTitleViewHorizontalView to the LiveStore. onCreate subscribes, each LiveState
 * is passed to the view's render, and onDestroy unsubscribes.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopbarTitleViewHorizontalView

class TopbarTitleViewHorizontalComponent : UiComponent(), Subscription<LiveState> {
    private var store: LiveStore? = null
    /**
     * Lazy, so the view is made once and takes whatever store holds at that time, which is null
     * before onCreate.
     */
    private val view by lazy {
        TopbarTitleViewHorizontalView(context).apply {
            liveStore = store
        }
    }

    override fun createView() = view

    override fun getViewId() = R.id.liveshow_top_bar_live_title_horizontal
    override fun onCreate() {
        super.onCreate()
        // The cast yields null when the manager has no store, and then no subscription is made.
        store = manager.store as LiveStore?
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        view.render(state)
    }
}
