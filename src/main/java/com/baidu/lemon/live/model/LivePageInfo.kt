/*
 * One live of a list page: ids, cover, session and three stream URLs, null until set.
 */
package com.baidu.lemon.live.model

/**
 * 直播列表的一页中的一个直播.
 */
class LivePageInfo {
    var roomId: Long? = null
    var liveId: Long? = null
    var userId: Long? = null
    var cover: String? = null
    var sessionId: String? = null
    var rtmpUrl: String? = null
    var flvUrl: String? = null
    var hlsUrl: String? = null
}
