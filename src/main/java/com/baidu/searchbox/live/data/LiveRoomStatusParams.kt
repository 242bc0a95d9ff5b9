/*
 * Holds the room id that a room status request is made for.
 */
package com.baidu.searchbox.live.data

data class LiveRoomStatusParams(val roomId: String) : BaseParams()
