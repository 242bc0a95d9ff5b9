/*
 * Describes one tab with a type, name and selection state parsed from JSON.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class TabEntity : FcObjectEntity {

    @SerializedName("type")
    var type: Int = -1

    @SerializedName("name")
    var name: String = ""

    @SerializedName("is_select")
    var isSelect = false


    constructor()

    constructor(json: JsonObject) : super(json) {
        // Passes -1 as the fallback, matching the field default.
        type = JsonUtil.getInt(json, "type", -1)
        name = JsonUtil.getString(json, "name")
        // Selected only when is_select equals 1.
        isSelect = (JsonUtil.getInt(json, "is_select") == 1)
    }
}
