package com.baidu.live.tbeanmedia.data

import org.json.JSONObject

/**
 * The buyer's recharge state as the purchase page gets it: how many recharge guides it may still
 * show and whether the next recharge is the first one.
 */
class UserInfoData {
    var guideCount: Int = 0
    var isFirstRecharge: Boolean = false

    fun parseJson(json: JSONObject?) {
        if (json == null) return
        guideCount = json.optInt("guide_count")
        isFirstRecharge = json.optInt("is_first_recharge") == 1
    }
}
