package com.baidu.searchbox.live.data.bean

import org.json.JSONObject

/**
 * The answer to an operator message: its errno and message.
 */
class LiveOperatorMsgBean {
    var errno: Int = -1
    var errmsg: String = ""

    fun loadFromJSON(response: String) {
        val json = JSONObject(response)
        errno = json.optInt("errno", -1)
        errmsg = json.optString("errmsg")
    }
}
