/*
 * Controls whether a top-bar replay icon is visible, based on LiveState actions from the shared
 * store, which is subscribed in onCreate and unsubscribed in onDestroy. A successful room-data
 * response shows the icon only for playback rooms. An orientation change in a playback room hides
 * the icon in HFull screen and shows it otherwise. Leaving the room or a live-close push hides it.
 */
package com.baidu.searchbox.live.shopping.topbar

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.consult.replay.TopBarReplayView
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import java.io.IOException
import org.json.JSONException

class ShoppingTopReplayComponent : UiComponent(), Subscription<LiveState>{
    var store: Store<LiveState>? = null

    private val view: TopBarReplayView by lazy {
        val view = TopBarReplayView(context)
        view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_top_replay_icon
    }

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val liveBean = state.liveBean
                // A missing liveBean is treated as non-playback, so the icon is hidden.
                if (liveBean == null || !liveBean.isPlaybackStatus) {
                    view.hideRePlayIconView()
                } else {
                    view.showRePlayIconView()
                }
            }
            is LiveAction.Orientation -> {
                val liveBean = state.liveBean
                // Orientation changes in non-playback rooms are ignored, which keeps whatever
                // visibility the last success set.
                if (liveBean != null && liveBean.isPlaybackStatus) {
                    changeVisibleState(state)
                }
            }
            is LiveAction.CoreAction.Detach -> {
                view.hideRePlayIconView()
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                view.hideRePlayIconView()
            }
            else -> {
            }
        }
    }

    private fun changeVisibleState(state: LiveState) {
        // Only HFull hides the icon; every other Screen value shows it.
        if (state.screen == Screen.HFull) {
            view.hideRePlayIconView()
        } else {
            view.showRePlayIconView()
        }
    }
}
