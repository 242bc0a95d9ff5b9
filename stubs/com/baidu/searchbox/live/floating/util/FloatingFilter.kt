// Stand-in for the live SDK's floating filter (com.baidu.searchbox.live.floating.util.floatingFilter): the activities
// over which the live room's floating player is not shown, the live room's own page, where the room plays in full.
package com.baidu.searchbox.live.floating.util

val floatingFilter: List<String> = listOf("com.baidu.searchbox.live.list.LiveListActivity")
