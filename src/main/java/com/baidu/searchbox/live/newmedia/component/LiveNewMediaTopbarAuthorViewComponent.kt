/*
 * Shows the author block in the top bar through a TopBarAuthorView subclass with its own layout.
 * The view is built lazily: it takes the current store and gets a follow-button background picked
 * by night mode. After that, each LiveState from the store is rendered into it, from the subscribe
 * in onCreate to the unsubscribe in onDestroy.
 */
package com.baidu.searchbox.live.newmedia.component

import android.content.Context
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopBarAuthorView

class LiveNewMediaTopbarAuthorViewComponent : UiComponent(), Subscription<LiveState> {

    private var store: LiveStore? = null

    private val view: NewMediaAuthView by lazy {
        NewMediaAuthView(context).apply {
            liveStore = store
            adjustNewMediaAuthView(this)
        }
    }

    /**
     * The background is picked once, when the lazy view is built, so a later night-mode change
     * does not alter it here.
     */
    private fun adjustNewMediaAuthView(topBarAuthorView: TopBarAuthorView) {
        if (LiveSdkRuntime.getLiveContext().isNightMode) {
            topBarAuthorView.setFollowBtnBackground(R.drawable.liveshow_new_media_topbar_follow_bd_1)
        } else {
            topBarAuthorView.setFollowBtnBackground(R.drawable.liveshow_new_media_topbar_follow_bd)
        }

    }

    override fun getViewId(): Int = R.id.liveshow_new_media_top_bar_authorview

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


    /**
     * Differs from TopBarAuthorView only in the layout resource id it returns.
     */
    class NewMediaAuthView(context: Context) : TopBarAuthorView(context) {
        override val layoutId: Int
            get() = R.layout.liveshow_new_media_topbar_authorview_layout
    }

}
