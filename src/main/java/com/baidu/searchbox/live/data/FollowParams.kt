package com.baidu.searchbox.live.data

/**
 * A follow or unfollow of the user id (followid) from a room.
 */
data class FollowParams(
    val roomId: String,
    val liveStatus: Int,
    val id: String,
    val uk: String,
    val uid: String,
    val type: String,
    val isFollow: Boolean,
    val loadNid: String,
    @Transient val callback: ((Boolean) -> Unit)? = null
) : BaseParams() {
    val followid: String = id
}
