/*
 * Parses a JSON response and fills a list of recommended followed rooms.
 */
package com.baidu.searchbox.live.model

import com.baidu.searchbox.live.domain.LiveRecommendFollowRoomInfo
import org.json.JSONException
import org.json.JSONObject

class LiveRecommendFollowRoomInfoModel {
    /**
     * Entries are only appended, never cleared, so repeated parseJson calls accumulate entries.
     */
    var liveRecommendFollowList: ArrayList<LiveRecommendFollowRoomInfo> = arrayListOf()

    /**
     * Null data does nothing, and a missing "data" array leaves the list as it was. Non-object
     * entries are skipped. A JSONException stops parsing, and entries added before it are kept.
     */
    fun parseJson(data: String?) {
        try {
            data?.let {
                val json = JSONObject(it)
                val jsonArray = json.optJSONArray("data")
                jsonArray?.let { array ->
                    for (i in 0 until array.length()) {
                        val item = array.optJSONObject(i)
                        item?.let { json ->
                            liveRecommendFollowList.add(LiveRecommendFollowRoomInfo.parseJson(json))
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
