/*
 * List actions carry loaded page results and changes of page position.
 */
package com.baidu.searchbox.live.frame.list

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.widget.LiveContainer

sealed class LiveListAction : LiveAction() {

    data class ListResult(
        val pageSession: String,
        val hasMore: Int,
        val data: MutableList<LiveContainer.LiveItemModel>
    ) : LiveListAction()

    /**
     * PageInfo extends LiveAction directly, not LiveListAction, and also implements State, so the
     * same object can be dispatched and then read back from list state under "page_info".
     */
    data class PageInfo(
        val isUp: Boolean,
        val position: Int,
        val isFromForward: Boolean = false,
        val listRequestDuration: Long
    ) : LiveAction(), State {

        companion object {
            const val KEY = "page_info"
        }
    }
}
