/*
 * Stops a LiveAction.Login action when no user is logged in: it dispatches GoLogin wrapping the
 * action and returns Intercept of it. Logged-in users pass through unchanged.
 */
package com.baidu.searchbox.live.frame.middleware

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.AccountManager

class LoginMiddleware : Middleware<LiveState> {

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is LiveAction.Login && !AccountManager.isLogin()) {
            store.dispatch(LiveAction.LoginAction.GoLogin(action))
            // Intercept is returned instead of calling next, so later middleware never runs for
            // this action.
            return LiveAction.Intercept(action)
        }

        return next.next(store, action)
    }
}
