package com.baidu.searchbox.live.frame.list

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.frame.IntentData

/**
 * Immutable list state: a map of named States plus the last action, which defaults to Consumer.
 */
data class LiveListState(val states: Map<String, State>, val action: Action = Consumer) : State {
    /**
     * Each getter looks up its key and casts safely, giving null when the entry is missing or has
     * another type.
     */
    val intent
        get() = states["intent"] as? IntentData

    val pageInfo
        get() = states[LiveListAction.PageInfo.KEY] as? LiveListAction.PageInfo

    val listInfo
        get() = states[ListInfo.KEY] as? ListInfo
}
