/*
 * Models a goods banner with a title, a schema and a cover image. Gson and the JSON constructor
 * read the same keys. The constructor parses "cover" as a nested ImageEntity.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class GoodsBannerEntity : FcObjectEntity {

    @SerializedName("title")
    var title: String? = null

    @SerializedName("schema")
    var schema: String? = null

    @SerializedName("cover")
    var cover: ImageEntity? = null

    constructor() : super()

    /**
     * Calls super() rather than super(data), so only the three keys read here are used.
     */
    constructor(jsonItem: JsonObject) : super() {
        title = JsonUtil.getString(jsonItem, "title")
        schema = JsonUtil.getString(jsonItem, "schema")
        cover = ModelUtil.parseModel(jsonItem, "cover", ImageEntity::class.java)
    }

}
