/*
 * Holds the room and stream addresses for a live page, read from JSON at construction: numeric
 * room and live ids, cover, session id and the RTMP, FLV and HLS URLs.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject

class LivePage : FcObjectEntity {
    var roomId : Long? = null
    var liveId : Long? = null
    var cover : String? = null
    var sessionId : String? = null
    var rtmpUrl : String? = null
    var flvUrl : String? = null
    var hlsUrl : String? = null

    constructor( data : JsonObject) : super() {
        parseData(data)
    }

    private fun parseData(data : JsonObject) {
        roomId = JsonUtil.getLong(data, "room_id")
        liveId = JsonUtil.getLong(data,"live_id")
        // These string reads pass null as the fallback, so a missing key leaves the field null
        // rather than holding a default string.
        cover = JsonUtil.getString(data,"cover",null)
        sessionId = JsonUtil.getString(data,"session_id", null)
        rtmpUrl = JsonUtil.getString(data, "rtmp_url",null)
        flvUrl = JsonUtil.getString(data,"flv_url",null)
        hlsUrl = JsonUtil.getString(data,"hls_url",null)
    }
}
