/*
 * Handles a Follow action by reporting an "attention" click, then dispatching a follow request
 * built from the action and the current room. The original action is consumed.
 */
package com.baidu.searchbox.live.frame.middleware

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.FollowParams
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class FollowMiddle : Middleware<LiveState> {

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is LiveAction.FollowAction.Follow) {
            // The click report is dispatched before the request, so it goes out even if the
            // request later fails.
            store.dispatch(LiveAction.UbcAction.ReportClick("attention"))
            // With no liveBean, roomId and loadNid fall back to empty and liveStatus to -1;
            // callback is passed through as given.
            store.dispatch(
                LiveAction.RequestAction(
                    FollowParams(
                        roomId = store.state.liveBean?.roomId ?: "",
                        liveStatus = store.state.liveBean?.status ?: -1,
                        id = action.id,
                        uk = action.uk,
                        uid = action.uid,
                        type = action.type,
                        isFollow = action.isFollow,
                        loadNid = store.state.liveBean?.liveRoomDetailInfo?.feedId ?: "",
                        callback = action.callback
                    )
                )
            )
            // The Follow action stops here and never reaches later middleware.
            return Consumer
        } else {
            return next.next(store, action)
        }
    }
}
