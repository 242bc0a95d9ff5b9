/*
 * Parses a ranking response into rankingList, the caller's own entry, and countdown and rule
 * settings from a nested meta object. Each section is read only when present, so a null or partial
 * object still returns a model.
 */
package com.baidu.searchbox.live.rank.data

import org.json.JSONObject

class LiveRankListModel {
    var logid: Int? = 0
    var errno: Int? = 0
    var errmsg: String = ""
    var hourRule: String = ""
    var countdown: Int = 0
    var rankingList: ArrayList<LiveRankItemInfo> = ArrayList()
    var user: LiveRankUserInfo? = null

    companion object{
        fun toModel(dataObj : JSONObject?) : LiveRankListModel {
            return LiveRankListModel().also { model ->
                dataObj?.let {
                    model.logid = it.optInt("logid")
                }
                // Entries come from list, and elements that are not JSON objects are skipped, so
                // positions in rankingList may not match the array.
                dataObj?.optJSONArray("list")?.let {
                    for (i in 0 until it.length()) {
                        val itemObj: JSONObject? = it.optJSONObject(i)
                        if (itemObj != null) {
                            model.rankingList.add(LiveRankItemInfo.parseRankJson(itemObj))
                        }
                    }
                }
                dataObj?.optJSONObject("user")?.let {
                    model.user = LiveRankUserInfo.parseJson(it)
                }
                // countdown and hourRule stay 0 and "" when meta is missing.
                dataObj?.optJSONObject("meta")?.let { metaJsonObj ->
                    model.countdown = metaJsonObj.optInt("countdown")
                    model.hourRule = metaJsonObj.optString("hour_rule")
                }
            }
        }
    }
}
