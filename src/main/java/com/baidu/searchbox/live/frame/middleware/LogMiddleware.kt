/*
 * In debug builds, builds a description of each action before it runs down the rest of the chain.
 * After the chain returns, it builds one for the result too when that result differs. Whatever the
 * chain returns is handed back unchanged.
 */
package com.baidu.searchbox.live.frame.middleware

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class LogMiddleware : Middleware<LiveState> {

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if(LiveSdkRuntime.isDebug) {
            if(action is LiveAction.IMAction.IMPushStateMessage) {
                val message = "dispatch action `$action`"
            } else {
                val message = "dispatch action `$action`"
            }
        }

        // The rest of the chain runs whether or not debug is on.
        val upgradeAction = next.next(store, action)

        if(LiveSdkRuntime.isDebug) {
            // The check uses equals, so the "upgraded" text is built only when later middleware
            // returns a different action, such as Consumer.
            if (action != upgradeAction) {
                if (action is LiveAction.IMAction.IMPushStateMessage) {
                    val message = "upgraded action `$upgradeAction`"
                } else {
                    val message = "upgraded action `$upgradeAction`"
                }
            }
        }
        return upgradeAction
    }
}
