/*
 * Shows or hides the top-bar replay icon according to the live store's actions. After onCreate
 * subscribes it, subscribe checks each state. A successful load of a consult live hides the icon.
 * When the ranking entrance starts, the icon is shown only for a consult live in playback status
 * and is hidden in every other case.
 */
package com.baidu.searchbox.live.consult.component.topbar

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.consult.replay.TopBarReplayView
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R

class TopReplayComponent : UiComponent(), Subscription<LiveState> {

    private val view by lazy {
        TopBarReplayView(context)
    }

    /**
     * This stays null until onCreate and then holds manager.store.
     */
    var store: Store<LiveState>? = null

    override fun createView(): View = view

    override fun getViewId(): Int {
        return R.id.liveshow_top_replay_icon
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // A successful load of a live that is not a consult live leaves the icon as it is.
                if (state.liveBean?.liveItemModel?.isConsultLive() == true) {
                    view.hideRePlayIconView()
                }
            }

            is ConsultAction.TopBarAction.StartShowRankingEntrance -> {
                // A null liveBean leaves the icon unchanged. For example, playback of a consult
                // live shows the icon, while playback of any other live hides it.
                if (state.liveBean != null) {
                    if (state.liveBean?.isPlaybackStatus() == true) {
                        if (state.liveBean?.liveItemModel?.isConsultLive() == true) {
                            view.showRePlayIconView()
                        } else {
                            view.hideRePlayIconView()
                        }
                    } else {
                        view.hideRePlayIconView()
                    }
                }
            }
        }
    }
}
