/*
 * Shows the title in the top bar and reports taps on it. Each LiveState from the store is rendered
 * into LiveNewMediaTitleView, and a tap dispatches TitleClicked(true) followed by the
 * TopBarLiveInfoTitleClick action. The subscription runs from onCreate, which reads the store from
 * the manager, until onDestroy.
 */
package com.baidu.searchbox.live.newmedia.component

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.newmedia.view.LiveNewMediaTitleView
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper

class LiveNewMediaTopBarTitleComponent : UiComponent(), Subscription<LiveState> {

    internal var store: LiveStore? = null

    private val view: LiveNewMediaTitleView by lazy {
        LiveNewMediaTitleView(context).apply {
            setOnClickListener {
                // Taps that FastClickHelper reports as too quick are dropped, so a burst of taps
                // sends each action once.
                if (FastClickHelper.isFastClick()) return@setOnClickListener
                store?.dispatch(LiveAction.TopbarLiveInfoAction.TitleClicked(true))
                store?.dispatch(LiveAction.CommonbarUbcAction.TopBarLiveInfoTitleClick)
            }
        }
    }

    override fun getViewId(): Int = R.id.liveshow_top_bar_live_title_new_media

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
