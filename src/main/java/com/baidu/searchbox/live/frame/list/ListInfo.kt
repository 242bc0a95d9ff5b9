/*
 * Paging info, a session and a hasMore value, kept in list state under "list_info".
 */
package com.baidu.searchbox.live.frame.list

import com.baidu.live.arch.frame.State

data class ListInfo(val pageSession: String, val hasMore: Int) : State {

    companion object {
        const val KEY = "list_info"
    }
}
