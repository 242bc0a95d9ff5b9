/*
 * Shows and hides a page loading view in response to loading actions on the live list store.
 * onCreate fetches the LiveListState store from the manager and subscribes; each new state is then
 * checked for a start or stop loading action, and any other action is ignored. onDestroy hides the
 * view and unsubscribes.
 */
package com.baidu.searchbox.live.component.list.state

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.widget.LivePageLoadingView

class LivePageLoadingComponent :
    UiComponent(),
    Subscription<LiveListState> {
    private var store: Store<LiveListState>? = null

    /**
     * Built on first access, so createView and the state handlers share one view instance.
     */
    private val view by lazy {
        LivePageLoadingView(context).apply {
            id = R.id.liveshow_cmp_live_loading
        }
    }

    override fun createView(): View = view

    override fun onCreate() {
        store = manager.getStore<LiveListState>()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        view.hideLoading()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveListState) {
        when (val action = state.action) {
            is LiveAction.LiveLoadingAction.StartLoading -> {
                // A positive delay goes to the delayed show call; zero or a negative delay shows
                // at once.
                if (action.delay > 0L) {
                    view.showLoadingDelay(action.delay)
                } else {
                    view.showLoading()
                }
            }
            is LiveAction.LiveLoadingAction.StopLoading -> {
                view.hideLoading()
            }
            else -> { }
        }
    }
}
