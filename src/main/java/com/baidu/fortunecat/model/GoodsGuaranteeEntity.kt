/*
 * Holds one guarantee entry for a goods item, a title and a description, read from "title" and
 * "desc" after the base class parses the JSON.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class GoodsGuaranteeEntity : FcObjectEntity {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc")
    var desc: String? = null

    constructor() : super()

    constructor(data: JsonObject): super(data){
        with(JsonUtil) {
            title = data.getString("title")
            desc = data.getString("desc")
        }
    }
}
