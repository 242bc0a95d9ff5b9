/*
 * Identifiers of the current room, all nullable; only praiseCount defaults, to 0.
 */
package com.baidu.lemon.live.model

/**
 * 当前直播间的标识数据.
 */
class AlaLiveData {
    var liveId: Long? = null
    var roomId: Long? = null
    var chatMCastId: Long? = null
    var loginUserId: Long? = null
    var praiseCount: Int = 0
}
