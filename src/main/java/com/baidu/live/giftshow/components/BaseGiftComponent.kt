/*
 * Hosts a BaseGiftView inside the UI component framework and forwards each LiveState update to it.
 * Subclasses supply the view and its id. onCreate subscribes to the manager's store and hands that
 * store to the view. Each subscribe call renders the view, and onDestroy unsubscribes.
 */
package com.baidu.live.giftshow.components

import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.giftshow.BaseGiftView
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore

import java.io.IOException

import org.json.JSONException

abstract class BaseGiftComponent : UiComponent(), Subscription<LiveState> {
    /**
     * Built once on first access, so createView and subscribe share one instance.
     */
    open val rootView: BaseGiftView by lazy(
        initializer = {
            initRootView()
        }
    )

    private var store: LiveStore? = null
    abstract fun initRootView(): BaseGiftView
    abstract fun getGiftViewId(): Int
    override fun createView(): View {
        return rootView
    }

    override fun getViewId(): Int {
        return getGiftViewId()
    }

    override fun onCreate() {
        store = manager.store as LiveStore?
        store?.subscribe(this)
        rootView?.liveStore = store
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        rootView.render(state)
    }
}
