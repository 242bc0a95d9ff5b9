/*
 * Models a goods section with a title, subtitle, cover and goods cards, built by Gson or from a
 * JsonObject. The JSON constructor lets the base class consume the object first, then fills each
 * field, turning nested objects into ImageEntity and GoodsCardEntity instances.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class GoodsSectionEntity : GoodsHomeThemeSectionEntity {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: ImageEntity? = null

    @SerializedName("title_word")
    var titleWord: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("cover")
    var cover: ImageEntity? = null

    @SerializedName("product")
    var product: List<GoodsCardEntity>? = null

    constructor() : super()

    constructor(data: JsonObject) : super(data) {
        // The JsonObject path reads the id from "card_id", while Gson binds it to "id".
        id = JsonUtil.getString(data, "card_id")
        // Title and cover stay null when their keys hold no object.
        JsonUtil.getJsonObject(data, "title")?.let {
            title = ImageEntity(it)
        }
        titleWord = JsonUtil.getString(data, "title_word")

        subTitle = JsonUtil.getString(data, "sub_title")

        JsonUtil.getJsonObject(data, "cover")?.let {
            cover = ImageEntity(it)
        }

        product = ModelUtil.parseModelList(data, "product", GoodsCardEntity::class.java)
    }
}
