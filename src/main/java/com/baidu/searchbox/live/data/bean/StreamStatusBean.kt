/*
 * Parses a stream status service message into a bean stamped with the local time it was received.
 */
package com.baidu.searchbox.live.data.bean

import org.json.JSONObject

/**
 * 主播推流状态 (IM 服务消息 411): 直播间、状态 (2 为推流中断) 与服务端时间戳; localTime 为收到的本地时间。
 */
class StreamStatusBean {
    var roomId: String? = null
    var status: Int = 0
    var timeStamp: Long = 0L
    var localTime: Long = 0L

    companion object {
        @JvmStatic
        fun parse2Bean(serviceInfo: String?): StreamStatusBean {
            val bean = StreamStatusBean()
            // localTime is set before any check. An empty or unparseable message therefore still
            // gives a bean with the receive time and the defaults: status 0, timeStamp 0, roomId
            // null.
            bean.localTime = System.currentTimeMillis()
            if (serviceInfo.isNullOrEmpty()) return bean
            try {
                val json = JSONObject(serviceInfo)
                bean.roomId = json.optString("room_id")
                bean.status = json.optInt("status")
                bean.timeStamp = json.optLong("timestamp")
            } catch (e: Exception) {
            }
            return bean
        }
    }
}
