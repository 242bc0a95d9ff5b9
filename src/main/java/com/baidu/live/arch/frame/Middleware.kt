/*
 * Chain link that returns the action to continue with, or Consumer.
 */
package com.baidu.live.arch.frame

interface Middleware<S : State> {
    fun apply(store: Store<S>, action: Action, next: Next<S>): Action
}
