/*
 * Holds one user's place in the online ranking, read from a JSON object whose snake_case keys map
 * onto these camelCase fields.
 */
package com.baidu.searchbox.live.rank.data

import org.json.JSONObject

class LiveOnlineRankUserInfo {
    var uid: String = ""
    var rank: Int = 0
    var score: String = ""
    var prevScore: String = ""
    var nextScore: String = ""
    var userName: String = ""
    var userNickname: String = ""
    var portrait: String? = ""

    companion object {
        @JvmStatic
        fun parseJson(itemObj: JSONObject?): LiveOnlineRankUserInfo {
            // A null object returns an instance with every field at its default, and each missing
            // key gives "" or, for rank, 0.
            return LiveOnlineRankUserInfo().also { info ->
                itemObj?.let {
                    info.uid = itemObj.optString("uid")
                    info.rank = itemObj.optInt("rank")
                    info.score = itemObj.optString("score")
                    info.prevScore = itemObj.optString("prev_score")
                    info.nextScore = itemObj.optString("next_score")
                    info.userName = itemObj.optString("user_name")
                    info.userNickname = itemObj.optString("user_nickname")
                    info.portrait = itemObj.optString("portrait")
                }
            }
        }
    }
}
