/*
 * Parses an author level response: the "anchor_level_info" object inside "data" is read into
 * AuthorLevelInfo.
 */
package com.baidu.searchbox.live.author

import org.json.JSONObject

/**
 * 主播等级信息Model
 * */
class AuthorLevelModel(json: JSONObject) {

    private val data = json.optJSONObject("data")

    /**
     * A null object, as when "data" or "anchor_level_info" is absent, leaves every field at an
     * empty string or zero.
     */
    class AuthorLevelInfo(json: JSONObject?) {

        val name: String = json?.optString("name") ?: ""

        val portrait: String = json?.optString("portrait") ?: ""

        val level: Int = json?.optInt("level") ?: 0

        val next_level: Int = json?.optInt("next_level") ?: 0


        val current_score: Long = json?.optLong("current_score") ?: 0

        val current_level_min_score: Long = json?.optLong("current_level_min_score") ?: 0

        val total_score: Long = json?.optLong("total_score") ?: 0
    }

    val anchor_level_info = AuthorLevelInfo(data?.optJSONObject("anchor_level_info"))

}
