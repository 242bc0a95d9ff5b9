/*
 * Passes an action on to the rest of the middleware chain.
 */
package com.baidu.live.arch.frame

interface Next<S : State> {
    fun next(store: Store<S>, action: Action): Action
}
