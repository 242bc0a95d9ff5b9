/*
 * Turns one online-ranking JSON response into a model: logid from the top level, one data row per
 * object in online_user_list, and the caller's own entry from user.
 */
package com.baidu.searchbox.live.rank.data

import org.json.JSONObject

class LiveOnlineRankListModel {
    var logid: Int? = 0
    var errno: Int? = 0
    var errmsg: String = ""
    var rankingList: ArrayList<LiveOnlineRankItemInfo> = ArrayList()
    var user: LiveOnlineRankUserInfo? = null

    companion object {
        fun toModel(dataObj : JSONObject?) : LiveOnlineRankListModel {
            return LiveOnlineRankListModel().also { model ->
                dataObj?.let {
                    model.logid = it.optInt("logid")
                }
                // Elements that are not JSON objects are skipped, so rankingList can be shorter
                // than the array, and a missing array leaves it empty.
                dataObj?.optJSONArray("online_user_list")?.let {
                    for (i in 0 until it.length()) {
                        val itemObj: JSONObject? = it.optJSONObject(i)
                        if (itemObj != null) {
                            model.rankingList.add(LiveOnlineRankItemInfo.parseRankJson(itemObj))
                        }
                    }
                }
                // user stays null when the key is absent or not an object.
                dataObj?.optJSONObject("user")?.let {
                    model.user = LiveOnlineRankUserInfo.parseJson(it)
                }

            }
        }
    }
}
