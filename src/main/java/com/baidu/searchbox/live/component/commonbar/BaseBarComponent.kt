/*
 * Base class for bar components: subclasses supply the view id and the root view. onCreate
 * subscribes to the live store and hands the store to the root view. From then on, every state
 * change re-renders the bar.
 */
package com.baidu.searchbox.live.component.commonbar

import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.view.commonbar.BaseBarView

abstract class BaseBarComponent : UiComponent(), Subscription<LiveState> {

    abstract fun getBarViewId(): Int

    abstract fun initRootView(): BaseBarView

    /**
     * Built on first access, from createView or onCreate, whichever comes first.
     */
    open val rootView: BaseBarView by lazy { initRootView() }

    private var store: LiveStore? = null

    override fun createView(): View {
        return rootView
    }

    override fun getViewId(): Int {
        return getBarViewId()
    }

    override fun onCreate() {
        // A store that is not null and not a LiveStore makes this cast throw.
        store = manager.getStore<LiveState>() as LiveStore?
        store?.subscribe(this)

        rootView.liveStore = store
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.Orientation) {
            // The screen is updated before render, so render sees the new orientation.
            rootView.setScreen(state.screen)
        }

        rootView.render(state)
    }
}
