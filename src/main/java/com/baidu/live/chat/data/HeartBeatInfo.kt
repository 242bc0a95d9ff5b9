/*
 * Holds the identifiers sent in a chat heartbeat and turns them into the JSON body, with version
 * defaulting to 1.
 */
package com.baidu.live.chat.data

import org.json.JSONObject

data class HeartBeatInfo(val roomId: Long, val uid: Long, val appVersion: String, val cuid: String, val version: Int = 1) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            putOpt("room_id", roomId)
            putOpt("uid", uid)
            putOpt("app_version", appVersion)
            // The cuid field goes out under the key device_id, not cuid.
            putOpt("device_id", cuid)
            putOpt("version", version)
        }
    }
}
