/*
 * Adapts a Middleware into a Next by handing it the following link, so links form a chain.
 */
package com.baidu.live.arch.frame

class NextMiddleware<S : State> (
        private var middleware: Middleware<S>,
        private var next: Next<S>
) : Next<S> {

    override fun next(store: Store<S>, action: Action): Action {
        return middleware.apply(store, action, next)
    }
}
