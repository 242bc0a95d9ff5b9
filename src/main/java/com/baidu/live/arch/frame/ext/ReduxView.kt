package com.baidu.live.arch.frame.ext

import com.baidu.live.arch.frame.State

/**
 * A redux view is a view that renders a portion of a State to the screen.
 */
@Suppress("unused")
interface ReduxView<S : State> {
    /**
     * Renders the state to the view.
     */
    fun render(state: S)
}
