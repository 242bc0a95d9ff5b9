/*
 * Holds a message parsed from JSON, either a full object with type and
 * data.service_type/service_info via parse(), or a bare service_info object via parseIM() with
 * type and service_type supplied. Parsing starts by setting valid to false; it turns true again
 * only when the JSON is read without an exception, so empty input or a parse error leaves it
 * false. Fields whose keys are absent keep their earlier values, while present-but-missing nested
 * keys read as empty strings or 0 through org.json's opt methods.
 */
package com.baidu.searchbox.live.player

import org.json.JSONObject

class PlayloadData {
    var valid = true
    var type: String? = null
    var service_type: String? = null
    var msg_type: String? = null
    var text: String? = null
    var has_sei: Boolean? = null
    var num: Int? = null
    var user_id: String? = null
    var room_id: String? = null
    var content_type: String? = null

    companion object {
        const val STREAM_BG = "stream_bg"
        const val STREAM_FG = "stream_fg"
        private var HAS_SEI_V = "1"
    }

    private fun parseServiceInfo(serviceInfoJobj: JSONObject?) {
        serviceInfoJobj?.let {
            it.optJSONObject("content")?.let { contentJobj ->
                text = contentJobj.optString("text")
                // True only when content.has_sei equals HAS_SEI_V exactly; a missing key gives an
                // empty string and so false.
                has_sei = HAS_SEI_V == contentJobj.optString("has_sei")
                num = contentJobj.optInt("num")
                content_type = contentJobj.optString("content_type")
            }

            msg_type = it.optString("msg_type")
            room_id = it.optString("room_id")
            user_id = it.optString("user_id")
        }
    }

    fun parse(jsonStr: String) {
        valid = false
        if (jsonStr.isEmpty()) {
            return
        }

        try {
            val jobj = JSONObject(jsonStr)
            type = jobj.optString("type")
            // Without a data object, service_type and the service_info fields keep whatever they
            // held before.
            jobj.optJSONObject("data")?.let {
                service_type = it.optString("service_type")
                val serviceInfoJobj: JSONObject? = it.optJSONObject("service_info")
                parseServiceInfo(serviceInfoJobj)
            }
            valid = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun parseIM(type: String, service_type: String, jsonStr: String) {
        valid = false
        if (jsonStr.isEmpty()) {
            return
        }
        this.type = type
        this.service_type = service_type
        try {
            val jobj = JSONObject(jsonStr)
            parseServiceInfo(jobj)
            valid = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
