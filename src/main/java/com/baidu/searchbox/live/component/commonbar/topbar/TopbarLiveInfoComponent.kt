/*
 * Connects a TopbarSubLiveInfoView to the LiveStore. onCreate subscribes, every LiveState it
 * delivers goes to the view's render, and onDestroy unsubscribes.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopbarSubLiveInfoView

class TopbarLiveInfoComponent : UiComponent(), Subscription<LiveState> {
    private var store: LiveStore? = null
    /**
     * Built once, on first access, and handed the store held at that moment. If it is first
     * accessed before onCreate, its liveStore stays null.
     */
    private val view by lazy {
        TopbarSubLiveInfoView(context).apply {
            liveStore = store
        }
    }

    override fun createView() = view

    override fun getViewId() = R.id.liveshow_top_bar_liveinfo
    override fun onCreate() {
        super.onCreate()
        // A null store means no subscription is made, while any object that is not a LiveStore
        // throws ClassCastException here.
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
