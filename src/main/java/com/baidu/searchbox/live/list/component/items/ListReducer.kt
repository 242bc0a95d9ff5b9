/*
 * Folds list responses and page info into the state's string-keyed states map, and leaves the
 * state unchanged for every other action.
 */
package com.baidu.searchbox.live.list.component.items

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.list.ListInfo
import com.baidu.searchbox.live.frame.list.LiveListAction
import com.baidu.searchbox.live.frame.list.LiveListState

class ListReducer : Reducer<LiveListState> {

    override fun reduce(state: LiveListState, action: Action): LiveListState {
        when (action) {
            is LiveAction.ResponseAction -> {
                action.data.let {
                    if (it is LiveListAction.ListResult) {
                        // Adding the pair replaces any earlier "list_info", so only the latest
                        // page session and hasMore are kept; a ResponseAction carrying other data
                        // falls through unchanged.
                        return state.copy(state.states + ("list_info" to ListInfo(it.pageSession, it.hasMore)))
                    }
                }
            }
            is LiveListAction.PageInfo -> {
                return state.copy(state.states + ("page_info" to action))
            }
        }
        return state
    }

}
