/*
 * Shows live-status info in the top bar by rendering each LiveState the store publishes into a
 * LiveMediaTopbarLiveStatusInfoView. onCreate takes the store from the manager and subscribes,
 * onDestroy unsubscribes, and in between every subscribe call hands the state to the view's
 * render.
 */
package com.baidu.searchbox.live.newmedia.component

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.newmedia.view.LiveMediaTopbarLiveStatusInfoView
import com.baidu.searchbox.live.sdk.R

class LiveNewMediaTopBarLiveStatusComponent : UiComponent(), Subscription<LiveState> {

    private var store: LiveStore? = null

    /**
     * Built on first access and copies store only then, so a view created before onCreate keeps a
     * null liveStore.
     */
    private val view: LiveMediaTopbarLiveStatusInfoView by lazy {
        LiveMediaTopbarLiveStatusInfoView(context).apply {
            liveStore = store
        }
    }

    override fun getViewId(): Int = R.id.liveshow_new_media_top_bar_live_status

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        super.onCreate()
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
