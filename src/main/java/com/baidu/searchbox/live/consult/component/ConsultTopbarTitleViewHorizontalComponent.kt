/*
 * Hosts the horizontal consult top-bar title view and passes every LiveState it receives straight
 * to the view's render, with no filtering by action. The store reference is taken from the manager
 * in onCreate and handed to the view when the view is first built.
 */
package com.baidu.searchbox.live.consult.component

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.consult.component.view.ConsultTopbarTitleViewHorizontalView
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R

class ConsultTopbarTitleViewHorizontalComponent : UiComponent(),
    Subscription<LiveState> {

    private var store: LiveStore? = null

    /**
     * liveStore is copied once from store when the view is first built, so it holds the store only
     * if onCreate has assigned it by then.
     */
    private val view: ConsultTopbarTitleViewHorizontalView by lazy {
        ConsultTopbarTitleViewHorizontalView(context).apply {
            liveStore = store
        }
    }

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_top_bar_live_title_horizontal_consult
    }

    override fun onCreate() {
        super.onCreate()
        // The cast throws ClassCastException if the manager's store is a different Store type; a
        // null store passes as null.
        store = manager.store as LiveStore?
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        // Every state is forwarded, including those whose action has nothing to do with the title.
        view.render(state)
    }
}
