/*
 * Default reducer for the list store: it records each action and refreshes the intent data.
 */
package com.baidu.searchbox.live.frame.list

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.utils.parseLiveData

class CommonReducer : Reducer<LiveListState> {
    override fun reduce(state: LiveListState, action: Action): LiveListState {
        // Copying first stores the action on the new state even when no branch matches.
        val nextState = state.copy(action = action)

        return when (action) {
            is LiveAction.NewIntent -> {
                // NewIntent overwrites the "intent" entry with freshly parsed data, and the other
                // entries stay.
                val newStates = nextState.states.plus("intent" to action.intent.parseLiveData())
                nextState.copy(states = newStates)
            }
            else -> nextState
        }
    }
}
