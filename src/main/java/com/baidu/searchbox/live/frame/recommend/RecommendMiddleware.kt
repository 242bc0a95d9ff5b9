/*
 * Intercepts recommend item clicks and turns each one into a jump-to-new-live-room action, while
 * every other action passes down the chain unchanged.
 */
package com.baidu.searchbox.live.frame.recommend

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class RecommendMiddleware : Middleware<LiveState> {
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is RecommendAction.ItemClicked) {
            // Re-dispatches the click as a jump with two empty strings and the fixed tag
            // recommendOld, and returns Consumer so the click stops here.
            store.dispatch(LiveAction.ClickJumpNewLiveRoom(action.id,"","","recommendOld",action.clickTime,action.clickFrom))
            return Consumer
        }
        return next.next(store, action)
    }
}
