package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

/**
 * The shopping room's flying hearts: when the room loads with its likes on (the "feedbacks" switch, while it is live or
 * replayed, as the double-tap like takes them), this plugin shows the heart area (LikeAction.ShowHeartFlyView), up
 * which each like's hearts (AddHeartFly) fly. Built anew each time LiveShoppingComponentFactory hands out its plugins.
 */
class LiveHeartFlyPlugin : AbsPlugin(), Subscription<LiveState> {

    private var store: Store<LiveState>? = null

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.CoreAction.ResSuccess) {
            val liveBean = state.liveBean ?: return
            if (liveBean.funcSwitchInfo?.isSwitchOpen("feedbacks") == true && (liveBean.isInLive || liveBean.isPlaybackStatus)) {
                store?.dispatch(LiveAction.LikeAction.ShowHeartFlyView)
            }
        }
    }
}
