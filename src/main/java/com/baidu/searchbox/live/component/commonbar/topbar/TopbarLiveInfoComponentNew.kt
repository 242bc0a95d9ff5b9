/*
 * Connects a TopbarSubLiveInfoViewNew to the LiveStore. onCreate subscribes, each LiveState
 * reaches the view's render, and onDestroy unsubscribes. The host's pause and resume are also
 * passed on to the view.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopbarSubLiveInfoViewNew

class TopbarLiveInfoComponentNew : UiComponent(), Subscription<LiveState> {
    private var store: LiveStore? = null
    /**
     * Lazy, so store is read only at first access, and the view gets null if it is touched before
     * onCreate.
     */
    private val view by lazy {
        TopbarSubLiveInfoViewNew(context).apply {
            liveStore = store
        }
    }

    override fun createView() = view

    override fun getViewId() = R.id.liveshow_top_bar_liveinfo_new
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
        // Any Exception from the view is swallowed, so the lifecycle call still completes.
        try {
            view.pause()
        } catch (e: Exception) {

        }
    }

    override fun onResume() {
        super.onResume()
        try {
            view.resume()
        } catch (e: Exception) {

        }
    }

    override fun subscribe(state: LiveState) {
        view.render(state)
    }
}
