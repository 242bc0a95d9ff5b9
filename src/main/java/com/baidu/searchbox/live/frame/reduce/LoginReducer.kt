package com.baidu.searchbox.live.frame.reduce

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.frame.LiveAction.LoginAction
import com.baidu.searchbox.live.frame.LiveState

class LoginReducer : Reducer<LiveState> {
    override fun reduce(state: LiveState, action: Action): LiveState {
        var newState: LiveState? = null
        if (action is LoginAction.Result) {
            // Only a result state of 0 means logged in; any other code sets isLogin to false.
            // Other actions return the state unchanged.
            newState = if (action.state == 0) {
                state.copy(
                    isLogin = true
                )
            } else {
                state.copy(
                    isLogin = false
                )
            }
        }
        return newState ?: state
    }
}
