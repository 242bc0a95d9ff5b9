package com.baidu.searchbox.live.frame.list

import com.baidu.live.arch.frame.AbsStore
import com.baidu.live.arch.frame.Reducer

/**
 * Store for the list state, with CommonReducer as its only reducer and an empty second list.
 */
class LiveListStore(state: LiveListState) : AbsStore<LiveListState>(
    state, mutableListOf<Reducer<LiveListState>>(CommonReducer()), mutableListOf()
)
