/*
 * Builds rows for an online-viewer ranking: a header row that holds only its itemType, or a data
 * row filled from one JSON entry, with itemType letting a list adapter tell the two apart.
 */
package com.baidu.searchbox.live.rank.data

import org.json.JSONObject

class LiveOnlineRankItemInfo(var itemType: Int) {
    var rank: Int = 0
    var name: String = ""
    var avatar: String? = ""
    var uid: String = ""
    var score: String = ""

    companion object {
        const val ADAPTER_ITEM_TYPE_HEAD = 1
        const val ADAPTER_ITEM_TYPE_DATA = 2

        fun createHeadItem(): LiveOnlineRankItemInfo {
            return LiveOnlineRankItemInfo(ADAPTER_ITEM_TYPE_HEAD)
        }

        @JvmStatic
        fun parseRankJson(itemObj: JSONObject?): LiveOnlineRankItemInfo {
            // A null itemObj still returns a data row with empty strings and rank 0, and missing
            // keys likewise fall back to "" and 0 through optString and optInt.
            return LiveOnlineRankItemInfo(ADAPTER_ITEM_TYPE_DATA).also { info ->
                itemObj?.let {
                    info.name = itemObj.optString("name")
                    info.avatar = itemObj.optString("avatar")
                    info.uid = itemObj.optString("uid")
                    info.rank = itemObj.optInt("rank")
                    info.score = itemObj.optString("score")
                }
            }
        }
    }
}
