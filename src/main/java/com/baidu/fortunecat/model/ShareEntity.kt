/*
 * Holds the content needed to share an item: title, text, link and an optional image. The strings
 * start as empty text and only the image may be null.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ShareEntity : FcObjectEntity {
    @SerializedName("title")
    var title: String = ""
    @SerializedName("content")
    var content: String = ""
    @SerializedName("url")
    var url: String = ""
    @SerializedName("image")
    var image: ImageEntity? = null

    internal constructor()

    constructor(data: JsonObject) : super() {
        title = JsonUtil.getString(data, "title")
        content = JsonUtil.getString(data, "content")
        url = JsonUtil.getString(data, "url")
        // The image is parsed by ModelUtil from the nested "image" object.
        image = ModelUtil.parseModel(data, "image", ImageEntity::class.java)

    }
}
