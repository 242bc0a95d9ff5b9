/*
 * Callback that receives the store's state after each change.
 */
package com.baidu.live.arch.frame

interface Subscription<S : State> {
    fun subscribe(state: S)
}
