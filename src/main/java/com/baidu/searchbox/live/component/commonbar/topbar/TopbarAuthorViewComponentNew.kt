/*
 * Hosts TopBarAuthorViewNew under the liveshow_top_bar_authorview_new id, with the same store
 * wiring as the other author component. It subscribes in onCreate, forwards each LiveState to
 * render and unsubscribes in onDestroy.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopBarAuthorViewNew

class TopbarAuthorViewComponentNew : UiComponent(), Subscription<LiveState> {

    private var store: LiveStore? = null

    /**
     * liveStore is taken from store once, on first access of view, so a view created before
     * onCreate keeps a null liveStore.
     */
    private val view by lazy {
        TopBarAuthorViewNew(context).apply {
            this.liveStore = store
        }
    }

    override fun createView(): View {
        return view
    }

    override fun getViewId() = R.id.liveshow_top_bar_authorview_new

    override fun onCreate() {
        super.onCreate()
        // If the manager's store is not a LiveStore, the cast gives null and the view gets no
        // state updates.
        store = manager.store as? LiveStore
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
