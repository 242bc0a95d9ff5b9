/*
 * Builds one live rank user entry from a JSON object, and leaves every field at its default when
 * the object is null.
 */
package com.baidu.searchbox.live.rank.data

import org.json.JSONObject

class LiveRankUserInfo {
    var rank: Int = 0
    var uk: String = ""
    var portrait: String? = ""
    var score: String = ""
    var next_score: String = ""
    var prev_score: String = ""
    var user_name: String = ""
    var user_nickname: String = ""

    companion object {
        @JvmStatic
        fun parseJson(itemObj: JSONObject?): LiveRankUserInfo {
            val userInfo = LiveRankUserInfo()
            // optString and optInt do not throw on a missing key; they return an empty string or
            // 0, so a partial object still parses.
            itemObj?.let {
                userInfo.uk = itemObj.optString("uk")
                userInfo.rank = itemObj.optInt("rank")
                userInfo.score = itemObj.optString("score")
                userInfo.prev_score = itemObj.optString("prev_score")
                userInfo.next_score = itemObj.optString("next_score")
                userInfo.user_name = itemObj.optString("user_name")
                userInfo.user_nickname = itemObj.optString("user_nickname")
                // portrait is declared nullable, but this path always assigns it the non-null
                // result of optString.
                userInfo.portrait = itemObj.optString("portrait")
            }
            return userInfo
        }
    }
}
