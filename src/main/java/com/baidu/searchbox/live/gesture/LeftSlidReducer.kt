/*
 * Reduces the two slide actions into a SlidOut flag and passes every other action through
 * unchanged.
 */
package com.baidu.searchbox.live.gesture

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.SlidOut

/**
 * Keeps whether the room's controls are slid out in LiveState.states[SlidOut.KEY].
 */
class LeftSlidReducer : Reducer<LiveState> {
    override fun reduce(state: LiveState, action: Action): LiveState {
        // The map plus builds a new map, so the previous state's states stay untouched.
        return when (action) {
            is GestureAction.LeftSlidOutAction -> state.copy(states = state.states + (SlidOut.KEY to SlidOut(true)))
            is GestureAction.LeftSlidInAction -> state.copy(states = state.states + (SlidOut.KEY to SlidOut(false)))
            else -> state
        }
    }
}
