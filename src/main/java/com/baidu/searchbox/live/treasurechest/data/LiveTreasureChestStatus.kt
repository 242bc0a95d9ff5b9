/*
 * Parses one treasure chest entry from JSON into five integer fields and one image string, reading
 * each key with optInt or optString.
 */
package com.baidu.searchbox.live.treasurechest.data

import org.json.JSONObject

/**
 * descpription：宝箱各标签状态
 */
class LiveTreasureChestStatus {
    var level: Int = 0
    var img: String = ""
    /**
     * Holds the raw server integer, and this class gives its values no meaning.
     */
    var status : Int = 0
    var duration: Int = 0
    var reward: Int = 0
    var boxLevel: Int = 0

    companion object{
        /**
         * 解析json
         */
        @JvmStatic
        fun parseJson(itemObj: JSONObject?) : LiveTreasureChestStatus {
            val model = LiveTreasureChestStatus()
            // A null object, a missing key or a non-numeric value keeps the default: zero for
            // numbers and an empty string for img.
            itemObj?.let {
                val level = it.optInt("level")
                model.level = level

                val img = it.optString("img")
                model.img = img

                val status = it.optInt("status")
                model.status = status

                val duration = it.optInt("duration")
                model.duration = duration

                val reward = it.optInt("reward")
                model.reward = reward

                val boxLevel = it.optInt("box_level")
                model.boxLevel = boxLevel
            }
            return model
        }
    }
}
