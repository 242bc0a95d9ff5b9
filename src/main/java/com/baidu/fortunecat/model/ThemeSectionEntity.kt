/*
 * Extends the home theme section model with an id, cover image and scheme read from JSON.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ThemeSectionEntity : GoodsHomeThemeSectionEntity {


    @SerializedName("id")
    var id: String? = null

    @SerializedName("cover")
    var cover: ImageEntity? = null

    @SerializedName("scheme")
    var scheme: String? = null

    constructor()

    constructor(data: JsonObject) : super(data) {

        // Read from card_id, not from the id key the annotation names.
        id = JsonUtil.getString(data, "card_id")

        val imgObj = JsonUtil.getJsonObject(data, "cover")

        // Cover stays null when the JSON has no cover object.
        if (null != imgObj) {
            cover = ImageEntity(imgObj)
        }

        scheme = JsonUtil.getString(data, "scheme")
    }

}
