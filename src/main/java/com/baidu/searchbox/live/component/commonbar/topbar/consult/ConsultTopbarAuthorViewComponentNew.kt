/*
 * Places the consult author view in the top bar and passes every LiveState from the LiveStore to
 * its render method, between subscribing in onCreate and unsubscribing in onDestroy.
 */
package com.baidu.searchbox.live.component.commonbar.topbar.consult

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.consult.ConsultTopBarAuthorView

class ConsultTopbarAuthorViewComponentNew : UiComponent(), Subscription<LiveState> {
    private var store: LiveStore? = null
    /**
     * The view captures whatever store holds when it is first accessed. If it were built before
     * onCreate, its liveStore would stay null.
     */
    private val view: ConsultTopBarAuthorView by lazy {
        ConsultTopBarAuthorView(context).apply {
            liveStore = store
        }
    }

    override fun createView(): View = view

    override fun getViewId(): Int = R.id.liveshow_top_bar_consult_authorview_new

    override fun onCreate() {
        super.onCreate()
        store = manager?.store as LiveStore?
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        // No action filtering happens here; the view receives every state.
        view.render(state)
    }
}
