/*
 * Models one row of the shop rank list: a header row from createHeadItem or a data row filled from
 * JSON by parseRankJson. itemType tells the two apart. These two factories only ever assign the
 * two companion constants to itemType.
 */
package com.baidu.searchbox.live.rank.data

import org.json.JSONObject

class LiveShopRankItemInfo(var itemType: Int) {
    companion object {
        const val ADAPTER_ITEM_TYPE_HEAD = 1
        const val ADAPTER_ITEM_TYPE_DATA = 2

        /**
         * The header item's other fields keep their defaults, so it carries no rank data.
         */
        fun createHeadItem() : LiveShopRankItemInfo {
            return LiveShopRankItemInfo(
                ADAPTER_ITEM_TYPE_HEAD
            )
        }

        @JvmStatic
        fun parseRankJson(itemObj: JSONObject?): LiveShopRankItemInfo {
            val itemInfo = LiveShopRankItemInfo(
                ADAPTER_ITEM_TYPE_DATA
            )
            // A null object still gives an ADAPTER_ITEM_TYPE_DATA row with every field at its
            // default, never a header row.
            itemObj?.let {
                itemInfo.rank = itemObj.optInt("rank")
                itemInfo.uid = itemObj.optString("uid")
                itemInfo.thirdId = itemObj.optString("third_id")
                itemInfo.user_name = itemObj.optString("user_name")
                itemInfo.portrait = itemObj.optString("portrait")
                itemInfo.uk = itemObj.optString("uk")
                itemInfo.type = itemObj.optString("type")
                itemInfo.score = itemObj.optString("score")
                itemInfo.category = itemObj.optString("category")
                itemInfo.room_id = itemObj.optString("room_id")
                // The JSON key is live_status but the field is room_status, so renaming either
                // side makes this read silently fall back to 0.
                itemInfo.room_status = itemObj.optInt("live_status")
                itemInfo.has_followed = itemObj.optInt("has_followed")
            }
            return itemInfo
        }
    }

    var rank: Int = 0
    var uid: String = ""
    var thirdId: String = ""
    var user_name: String = ""
    var portrait: String? = ""
    var uk: String = ""
    var type: String? = ""
    var score: String = ""
    var category: String = ""
    var room_id: String? = ""
    var room_status: Int = 0
    var has_followed: Int = 0
}
