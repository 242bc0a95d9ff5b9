/*
 * Connects a TopbarTitleViewHorizontalViewNew to the LiveStore and to the host lifecycle. onCreate
 * subscribes, each LiveState goes to render, and onDestroy unsubscribes. Pause and resume are
 * passed on to the view.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopbarTitleViewHorizontalViewNew

class TopbarTitleViewHorizontalComponentNew : UiComponent(), Subscription<LiveState> {
    private var store: LiveStore? = null
    /**
     * The store is read only at first access, so before onCreate the view's liveStore would stay
     * null.
     */
    private val view by lazy {
        TopbarTitleViewHorizontalViewNew(context).apply {
            liveStore = store
        }
    }

    override fun createView() = view

    override fun getViewId() = R.id.liveshow_top_bar_live_title_horizontal_new
    override fun onCreate() {
        super.onCreate()
        store = manager.store as LiveStore?
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun onPause() {
        super.onPause()
        // Exceptions from pausing the view are caught and dropped, so the host's lifecycle call
        // finishes normally.
        try {
            view.pause()
        } catch (e: Exception) {

        }
    }

    override fun onResume() {
        super.onResume()
        // As with pause, any Exception from resuming the view is ignored.
        try {
            view.resume()
        } catch (e: Exception) {

        }
    }

    override fun subscribe(state: LiveState) {
        view.render(state)
    }
}
