/*
 * Base class for each bottom-bar item: a subclass supplies a view id and builds its item view,
 * which becomes the component's view. On creation it fetches the live store, hands it to the view
 * and subscribes, so each pushed LiveState re-renders the view until destroy unsubscribes.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import java.io.IOException
import org.json.JSONException

abstract class BaseBottombarItemComponent : UiComponent(), Subscription<LiveState>{
    abstract fun getBarItemViewId(): Int
    abstract fun initRootView() : BaseBarItemView
    /**
     * Built once, on first access from createView or onCreate, whichever runs first.
     */
    open val rootView: BaseBarItemView by lazy {
        initRootView()
    }

    var store : LiveStore? = null
    override fun createView(): View {
        return rootView
    }

    override fun getViewId(): Int {
        return getBarItemViewId()
    }

    override fun onCreate() {
        store = manager.getStore<LiveState>() as LiveStore?
        rootView?.liveStore = store
        store?.subscribe(this)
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
