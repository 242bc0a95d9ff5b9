/*
 * Stores the user's ban-words status in the live state and returns the state unchanged for every
 * other action.
 */
package com.baidu.searchbox.live.frame.reduce

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction.LiveUserBanWordsStatus.UserBanWordsStatus
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveUserBanWordsStatus

class BanWordsReducer : Reducer<LiveState> {
    override fun reduce(state: LiveState, action: Action): LiveState {
        val newState = when (action) {
            is UserBanWordsStatus -> {
                //将禁言状态告诉所有的节点
                if (LiveSdkRuntime.isDebug()) {
                    val status = "action.status:${action.status}"
                }
                // The status is wrapped and stored under "user_ban_words_status", replacing any
                // earlier value for that key.
                state.copy(
                    states = state.states + ("user_ban_words_status" to LiveUserBanWordsStatus(action.status))
                )
            }
            else -> null
        }
        return newState ?: state
    }
}
