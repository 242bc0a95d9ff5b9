/*
 * Turns the shop rank response's data object into one model. The rank_list array becomes
 * LiveShopRankItemInfo data rows, and the nested rank_time_info and author_info objects are
 * flattened into top-level fields. Every read uses an opt call, so a missing key leaves the
 * default, and a null input returns an empty model.
 */
package com.baidu.searchbox.live.rank.data

import org.json.JSONObject

class LiveShopRankListModel {
    /**
     * toModel adds only data rows here, never a header row.
     */
    var rankingList = ArrayList<LiveShopRankItemInfo>()
    var rank_help: String = ""
    var rank_status: Int = 0
    var rank_time_tips: String = ""
    var remain_time: Int = 0
    var errno: Int? = 0
    var errmsg: String = ""
    var logid: Int? = 0
    var gap_score: String = ""
    var rank: Int = 0
    var uid: String = ""
    var user_name: String = ""
    var portrait: String = ""
    var score: String = ""
    var prev_score: String = ""
    var next_score: String = ""
    var authorTips: String = ""

    companion object {
        fun toModel(dataObj: JSONObject?) : LiveShopRankListModel {
            val model = LiveShopRankListModel()
            var obj = dataObj
            obj?.let {
                model.logid = obj.optInt("logid")
                val rankArray = obj.optJSONArray("rank_list")
                rankArray?.let {
                    // optJSONObject returns null for an entry that is not an object, and that
                    // entry is skipped. For example, [{...}, 5, {...}] gives two rows, kept in
                    // array order.
                    for(index in 0 until rankArray.length()) {
                        val rankJsonObj = rankArray.optJSONObject(index)
                        rankJsonObj?.let {
                            model.rankingList.add(LiveShopRankItemInfo.parseRankJson(rankJsonObj))
                        }
                    }
                }
                model.rank_status = obj.optInt("rank_status")
                model.rank_help = obj.optString("rank_help")

                // rank_time_tips and remain_time are set only when this nested object exists;
                // otherwise they stay "" and 0.
                val rankTimeJsonObj = obj.optJSONObject("rank_time_info")
                rankTimeJsonObj?.let {
                    model.rank_time_tips = rankTimeJsonObj.optString("rank_time_tips")
                    model.remain_time = rankTimeJsonObj.optInt("remain_time")
                }

                // author_info fields go to the model's top level, and its tips key maps to
                // authorTips. If author_info is absent, all nine fields keep their defaults.
                val authorInfoJsonObj = obj.optJSONObject("author_info")
                authorInfoJsonObj?.let {
                    model.gap_score = authorInfoJsonObj.optString("gap_score")
                    model.rank = authorInfoJsonObj.optInt("rank")
                    model.uid = authorInfoJsonObj.optString("uid")
                    model.user_name = authorInfoJsonObj.optString("user_name")
                    model.portrait = authorInfoJsonObj.optString("portrait")
                    model.score = authorInfoJsonObj.optString("score")
                    model.prev_score = authorInfoJsonObj.optString("prev_score")
                    model.next_score = authorInfoJsonObj.optString("next_score")
                    model.authorTips = authorInfoJsonObj.optString("tips")
                }
            }
            return model
        }
    }
}
