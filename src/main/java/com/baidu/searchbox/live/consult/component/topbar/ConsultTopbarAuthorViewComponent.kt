/*
 * Hosts a TopBarAuthorView and passes every LiveState from the store to it. onCreate fetches the
 * store and subscribes, onDestroy unsubscribes, and each state pushed to subscribe is rendered by
 * the view.
 */
package com.baidu.searchbox.live.consult.component.topbar

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopBarAuthorView

class ConsultTopbarAuthorViewComponent : UiComponent(), Subscription<LiveState> {

    /**
     * The lazy block reads store when the view is first used. If createView runs before onCreate
     * sets store, the view keeps a null liveStore.
     */
    private val view by lazy {
        val authorView = TopBarAuthorView(context)
        authorView.liveStore = store
        authorView
    }
    private var store: LiveStore? = null

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_top_bar_consult_authorview
    }

    override fun onCreate() {
        super.onCreate()
        // The cast is nullable, so a null manager store leaves store null and skips the
        // subscription.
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
