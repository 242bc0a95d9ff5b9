package com.baidu.lemon.live.model

import org.json.JSONObject

/**
 * 直播间信息.
 */
class LiveRoomEntity(
        var liveId: Long = 0L,
        var roomId: Long = 0L,
        var title: String? = null,
        var cover: String? = null,
        var playCount: Long = 0L,
        var praiseCount: Int = 0,
        var liveDuration: Long = 0L,
        var joinCount: Long = 0L,
        var chatCount: Long = 0L,
        var liveStatus: Int = 0,
        var closeType: Int = 0,
        var closeReason: String? = null,
        var shareUrl: String? = null,
        var ext: JSONObject? = null
)
