/*
 * Computes the next state from the current state and an action.
 */
package com.baidu.live.arch.frame

interface Reducer<S : State> {
    fun reduce(state: S, action: Action): S
}
