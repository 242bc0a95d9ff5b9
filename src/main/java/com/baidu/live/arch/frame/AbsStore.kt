/*
 * Keeps the current state and runs each action through the middleware chain, then through every
 * reducer in list order, and notifies subscribers only when the result is a different object.
 * dispatch only posts the work to a Handler, so the pipeline runs later on the looper of the
 * thread that first used the handler. subscribe calls back at once with the current state.
 */
package com.baidu.live.arch.frame

import android.os.Handler

open class AbsStore<S : State>(
        state: S,
        private val reducers: MutableList<Reducer<S>>,
        private val middlewares: MutableList<Middleware<S>>
) : Store<S> {
    final override var state: S = state
        private set

    private val subscriptions = ArrayList<Subscription<S>>()

    private val handler: Handler by lazy {
        Handler()
    }

    private fun applyMiddleware(action: Action): Action {
        return this.createNext(0).next(this, action)
    }

    /**
     * Builds the chain recursively: index 0 wraps middlewares[0] around the link for index 1, and
     * at index == size a terminal link returns the action unchanged, so with no middleware the
     * action passes straight through. The chain is rebuilt on every dispatch, so a middleware
     * added later applies from the next action.
     */
    private fun createNext(index: Int): Next<S> {
        return if (index == middlewares.size) {
            object : Next<S> {
                override fun next(store: Store<S>, action: Action): Action {
                    return action
                }
            }
        } else {
            NextMiddleware(middlewares[index], createNext(index + 1))
        }
    }

    private fun dispatchInternal(action: Action) {
        val finalAction = applyMiddleware(action)
        // A middleware can return Consumer to stop the action before any reducer sees it.
        if (finalAction is Consumer) {
            return
        }
        var _state = this.state
        reducers.forEach { reducer ->
            _state = reducer.reduce(_state, finalAction)
        }
        // Identity check, not equals: a reducer must return the same instance to mean no change,
        // or subscribers are notified.
        if (_state === this.state) {
            return
        }
        this.state = _state
        val count = subscriptions.size
        if (count > 0) {
            // A snapshot lets a subscriber unsubscribe during notification without disturbing the
            // loop.
            val subscribedList = ArrayList<Subscription<S>>()
            subscribedList.addAll(subscriptions)
            for (i in 0 until count) {
                subscribedList[i].subscribe(this.state)
            }
        }
    }

    override fun addMiddleware(middleware: Middleware<S>) {
        middlewares.add(middleware)
    }

    override fun addReducer(reducer: Reducer<S>) {
        reducers.add(reducer)
    }

    override fun dispatch(action: Action) {
        this.handler.post {
            dispatchInternal(action)
        }
    }

    override fun subscribe(subscription: Subscription<S>): Unsubscribe {
        this.subscriptions.add(subscription)
        // A new subscriber gets the current state right away, before any dispatch.
        subscription.subscribe(state)
        return object : Unsubscribe {
            override fun unsubscribe() {
                subscriptions.remove(subscription)
            }
        }
    }

    override fun unsubscribe(subscription: Subscription<S>) {
        if (subscriptions.contains(subscription)) {
            subscriptions.remove(subscription)
        }
    }

}
