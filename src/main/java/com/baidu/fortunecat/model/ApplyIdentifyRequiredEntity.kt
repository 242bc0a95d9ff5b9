/*
 * Holds a required identify item made of a cover image and a name. The JSON constructor lets the
 * superclass read its fields first, then parRequiredInfo fills cover from the nested "cover"
 * object and name from the "name" string.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

open class ApplyIdentifyRequiredEntity : FcObjectEntity {

    @SerializedName("cover")
    var cover: ImageEntity? = null

    @SerializedName("name")
    var name: String? = null

    constructor() : super()

    constructor(jsonItem: JsonObject) : super(jsonItem) {
        parRequiredInfo(jsonItem)
    }

    constructor(cover: ImageEntity?, name: String?) : super() {
        this.cover = cover
        this.name = name
    }

    private fun parRequiredInfo(jsonItem: JsonObject) {
        cover = ModelUtil.parseModel(
                jsonItem, "cover",
                ImageEntity::class.java
        )
        name = JsonUtil.getString(jsonItem, "name")
    }
}
