/*
 * Keeps the "follow" entry of the live state in step with follow results, follow errors and a
 * successful room load. Each of these writes a new value under that one key, and other actions
 * leave the state alone.
 */
package com.baidu.searchbox.live.frame.reduce

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.frame.Follow
import com.baidu.searchbox.live.frame.LiveAction.CoreAction.ResSuccess
import com.baidu.searchbox.live.frame.LiveAction.FollowAction
import com.baidu.searchbox.live.frame.LiveAction.FollowAction.Result
import com.baidu.searchbox.live.frame.LiveState

class LiveRelationReducer : Reducer<LiveState> {
    override fun reduce(state: LiveState, action: Action): LiveState {
        return when (action) {
            is Result -> {
                // The result wraps the original follow request, and its id, type and follow flag
                // are copied into Follow.Success.
                val action = action.action
                val id = action.id
                val type = action.type
                val isFollow = action.isFollow
                state.copy(
                    states = state.states + ("follow" to Follow.Success(id, type, isFollow))
                )
            }

            is FollowAction.Error -> state.copy(
                states = state.states + ("follow" to Follow.Error)
            )

            is ResSuccess -> {
                // Missing anchor data gives an empty id and type rather than skipping the entry.
                val followId = state.liveBean?.anchorUserInfo?.followId ?: ""
                val followType = state.liveBean?.anchorUserInfo?.followType ?: ""
                // The follow flag is true when relation info is absent or followStatus is
                // non-zero; for example, 0 gives false and 1 gives true.
                state.copy(
                    states = state.states + ("follow" to Follow.Success(
                        followId, followType, state.liveBean?.liveRelationInfo?.let { it.followStatus != 0 } ?: true
                    ))
                )
            }
            else -> state
        }

    }

}
