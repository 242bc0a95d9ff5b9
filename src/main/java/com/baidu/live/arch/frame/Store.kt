/*
 * Contract for a state holder that reduces dispatched actions and notifies its subscribers.
 */
package com.baidu.live.arch.frame

interface Store<S : State> {

    val state: S

    fun addReducer(reducer: Reducer<S>)

    fun addMiddleware(middleware: Middleware<S>)

    fun dispatch(action: Action)

    fun subscribe(subscription: Subscription<S>) : Unsubscribe

    fun unsubscribe(subscription: Subscription<S>)
}
