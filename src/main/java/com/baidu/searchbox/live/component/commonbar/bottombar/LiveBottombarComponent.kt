/*
 * Hosts the live room's bottom bar: it supplies a LiveBottombarView under the liveshow_bottom_bar
 * id. onCreate subscribes to the manager's LiveStore, subscribe passes each published LiveState to
 * the view's render, and onDestroy unsubscribes.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.LiveBottombarView
import android.view.View

class LiveBottombarComponent: UiComponent(), Subscription<LiveState> {
    private var store: LiveStore? = null
    val rootView by lazy {
        LiveBottombarView(context)
    }
    override fun createView(): View {
        return rootView
    }

    override fun getViewId() = R.id.liveshow_bottom_bar

    override fun onCreate() {
        // The safe cast yields null when the manager's store is not a LiveStore; then nothing is
        // subscribed and the view gets a null liveStore.
        store = manager.store as? LiveStore
        store?.subscribe(this)
        rootView?.liveStore = store
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
            rootView.render(state)
    }
}
