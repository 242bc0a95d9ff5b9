/*
 * Holds one name/value pair, filled either by Gson through the serialized names or by the
 * JsonObject constructor, which reads the same two keys.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class GoodsPropertyEntity : FcObjectEntity {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("value")
    var value: String? = null

    constructor() : super()

    constructor(data: JsonObject) : super(data) {
        name = JsonUtil.getString(data, "name")
        value = JsonUtil.getString(data, "value")
    }
}
