/*
 * Turns a follow-button click into a user info request and a silence confirmation into a silence
 * request, both sent with store.dispatch. The click still passes down the chain after its request
 * is sent, while the silence confirmation is consumed.
 */
package com.baidu.searchbox.live.frame.middleware

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.SilenceParams
import com.baidu.searchbox.live.data.UserParams
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class AuthorMiddleware : Middleware<LiveState> {
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is LiveAction.FollowAction.Clicked) {
            // With no liveBean in state no request is sent, but the click is still passed on
            // below.
            store.state.liveBean?.let {
                val authorUK = it.anchorUserInfo?.uid
                // 1 表示点击的是主播本人
                val isAuthor = if (authorUK != action.id && !action.isAnchor) 0 else 1
                store.dispatch(LiveAction.RequestAction(UserParams(action.id, 0, isAuthor)))
            }
            return next.next(store, action)
        }
        if (action is LiveAction.ForwardAction.SilenceConfirm) {
            store.dispatch(
                LiveAction.RequestAction(
                    SilenceParams(
                        action.id,
                        action.roomId
                    )
                )
            )
            // Returning Consumer instead of calling next means no later middleware sees the
            // confirmation.
            return Consumer
        }
        return next.next(store, action)
    }
}
