/*
 * Banner model with a title, a schema string and a cover image; the JSON constructor reads title
 * and schema as plain strings and cover as a nested ImageEntity under "cover".
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class BannerEntity() : FcObjectEntity() {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("schema")
    var schema: String? = null
    @SerializedName("cover")
    var cover: ImageEntity? = null

    @Suppress("ConvertSecondaryConstructorToPrimary")
    constructor(jsonItem: JsonObject) : this() {
        title = JsonUtil.getString(jsonItem, "title")
        schema = JsonUtil.getString(jsonItem, "schema")
        cover = ModelUtil.parseModel(jsonItem, "cover", ImageEntity::class.java)
    }
}
