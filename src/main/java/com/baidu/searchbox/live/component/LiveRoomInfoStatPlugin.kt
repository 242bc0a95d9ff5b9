/*
 * Records, per room, how long the list request took. Each list result is cached, and when a
 * page-info action names a position, the room id at that position in the cached list gets the
 * duration logged under listRequestDuration.
 */
package com.baidu.searchbox.live.component

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.list.LiveListAction
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * 列表页直播间信息统计: 翻到某个直播间时, 把列表请求耗时记到该直播间的启动信息里。
 */
class LiveRoomInfoStatPlugin : AbsPlugin(), Subscription<LiveListState> {

    private var store: Store<LiveListState>? = null
    /**
     * Replaced whole by each ListResult; a PageInfo with an out-of-range position, including one
     * that arrives before any ListResult, logs nothing.
     */
    private var items: List<LiveContainer.LiveItemModel> = emptyList()

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore<LiveListState>()?.apply { subscribe(this@LiveRoomInfoStatPlugin) }
    }

    override fun subscribe(state: LiveListState) {
        when (val action = state.action) {
            is LiveListAction.ListResult -> items = action.data
            is LiveListAction.PageInfo -> items.getOrNull(action.position)?.roomId?.let {
                MediaLivePluginLogger.getInstance().put(it, "listRequestDuration", action.listRequestDuration)
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        store?.unsubscribe(this)
        super.onDestroy()
    }
}
