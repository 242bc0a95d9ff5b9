/*
 * Describes one row of a ranking list, either a header made by createHeadItem or a data row parsed
 * from JSON by parseRankJson. itemType tells a list adapter which layout applies, and the
 * snake_case field names match the JSON keys they are read from.
 */
package com.baidu.searchbox.live.rank.data

import org.json.JSONObject

/**
 * Status: 0关播，1直播
 * type: "1"为forum
 * portrait: 头像
 * user_name: forum name
 * room_id: 粉丝团id
 * third_id: 粉丝团tfid
 * user_nickname: 粉丝团名称
 * uk: 用户id
 */
class LiveRankItemInfo(var itemType : Int) {
    var rank : Int = 0
    var room_status: Int = 0
    var sex: Int = 0
    var user_name: String = ""
    var user_nickname: String = ""
    var portrait: String? = ""
    var type: String? = ""
    var third_id: String? = ""
    var room_id: String? = ""
    var uk : String = ""
    var score : String = ""

    companion object {
        /**
         * Instances made by the factories below carry one of these two values in itemType.
         */
        const val ADAPTER_ITEM_TYPE_HEAD = 1
        const val ADAPTER_ITEM_TYPE_DATA = 2

        /**
         * The header row carries only its itemType.
         */
        fun createHeadItem(): LiveRankItemInfo {
            return LiveRankItemInfo(ADAPTER_ITEM_TYPE_HEAD)
        }

        @JvmStatic
        fun parseRankJson(itemObj: JSONObject?) : LiveRankItemInfo {
            // Fields keep their defaults ("" or 0) when itemObj is null or a key is missing, since
            // optString and optInt return fallbacks instead of throwing.
            return LiveRankItemInfo(ADAPTER_ITEM_TYPE_DATA).also { info ->
                itemObj?.let {
                    info.user_name = itemObj.optString("user_name")
                    info.user_nickname = itemObj.optString("user_nickname")
                    info.sex = itemObj.optInt("sex")
                    info.portrait = itemObj.optString("portrait")
                    info.type = itemObj.optString("type")
                    info.third_id = itemObj.optString("third_id")
                    info.room_id = itemObj.optString("room_id")
                    info.user_nickname = itemObj.optString("user_nickname")
                    info.room_status = itemObj.optInt("room_status")
                    info.uk = itemObj.optString("uk")
                    info.rank = itemObj.optInt("rank")
                    info.score = itemObj.optString("score")
                }
            }
        }
    }
}
