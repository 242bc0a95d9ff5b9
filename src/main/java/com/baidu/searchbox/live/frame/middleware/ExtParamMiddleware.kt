/*
 * Copies tpl and extReq from the state's intent onto the params of every RequestAction, then
 * passes the action on; only middleware after this one sees the copied values.
 */
package com.baidu.searchbox.live.frame.middleware

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class ExtParamMiddleware : Middleware<LiveState> {
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is LiveAction.RequestAction) {
            val extMap = store.state.intent
            // With a null intent the params keep whatever tpl and extReq they already held.
            extMap?.let {
                action.params.tpl = it.tpl
                action.params.extReq = it.extReq
            }
            return next.next(store, action)
        }
        return next.next(store, action)
    }
}
