/*
 * Builds a treasure chest model from a server JSON object: it copies four strings, then parses
 * each object in the box list into a status entry, kept in array order.
 */
package com.baidu.searchbox.live.treasurechest.data

import org.json.JSONObject

/**
 * descpription：宝箱状态model
 */
class LiveTreasureChestModel {
    var firstImg: String = ""
    var receivedOverImg: String = ""
    var bearPawScheme: String = ""
    var boxDate: String = ""
    //记录宝箱状态list
    var treasureChestStatusList = ArrayList<LiveTreasureChestStatus>()

    companion object {
        fun toModel(dataObj: JSONObject?): LiveTreasureChestModel{
            val model = LiveTreasureChestModel()
            // A null input returns a model with empty strings and an empty list, and a missing
            // string key also leaves an empty string.
            dataObj?.let {
                val bearPawScheme = it.optString("activity_skip_cmd")
                model.bearPawScheme = bearPawScheme

                val boxDate = it.optString("box_date")
                model.boxDate = boxDate

                val firstImg = it.optString("box_pop_first_img")
                model.firstImg = firstImg

                val lastImg = it.optString("box_received_over_img")
                model.receivedOverImg = lastImg

                // Without a box list, the model returns with its strings set and no status
                // entries.
                val statusArray = it.optJSONArray("box_list") ?: return model
                for (i in 0 until statusArray.length()) {
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the JSON array.
                    val item = statusArray.optJSONObject(i) ?: continue
                    model.treasureChestStatusList.add(LiveTreasureChestStatus.parseJson(item))
                }
            }
            return model
        }
    }
}
