/*
 * Connects a TopbarMoreLiveTvView to the LiveStore. onCreate subscribes, each LiveState is
 * rendered by the view, and onDestroy unsubscribes.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopbarMoreLiveTvView

class TopbarMoreLiveTvComponent : UiComponent(), Subscription<LiveState> {
    private var store: LiveStore? = null
    /**
     * Created on first use with the store known at that time, which is null before onCreate and
     * then stays null.
     */
    private val view by lazy {
        TopbarMoreLiveTvView(context).apply {
            liveStore = store
        }
    }

    override fun createView() = view

    override fun getViewId() = R.id.liveshow_top_bar_more_livetv
    override fun onCreate() {
        super.onCreate()
        store = manager.store as LiveStore?
        store?.subscribe(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * Calling render also creates the lazy view if createView has not run yet.
     */
    override fun subscribe(state: LiveState) {
        view.render(state)
    }
}
