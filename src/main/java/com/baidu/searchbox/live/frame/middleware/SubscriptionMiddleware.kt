/*
 * Turns a booking request into a request action carrying the room id and booking flag, and stops
 * it there. Every other action is returned by the next middleware.
 */
package com.baidu.searchbox.live.frame.middleware

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.BookParams
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class SubscriptionMiddleware : Middleware<LiveState> {

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        when (action) {
            is LiveAction.LiveBookAction.BookReq -> {
                store.dispatch(LiveAction.RequestAction(BookParams(action.roomId, action.hasBook)))
            }
            else                                 -> {
                return next.next(store, action)
            }
        }

        // BookReq is not passed to next; Consumer is handed back in its place.
        return Consumer
    }
}
