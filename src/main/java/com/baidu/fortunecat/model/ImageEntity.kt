/*
 * Describes an image by URL, pixel size, format code and description. It can be built by Gson,
 * from a JsonObject, from a URL alone, or from a size plus a URL. coverToJson writes the same keys
 * that the JsonObject constructor reads, so its output can be parsed again.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ImageEntity : FcObjectEntity {

    @SerializedName("url") var imageUrl: String? = null
    @SerializedName("width") var width: Int = 0
    @SerializedName("height") var height: Int = 0
    @SerializedName("format") var format : Int = 0
    @SerializedName("des") var des:String? = null

    constructor() : super()

    constructor(jsonItem: JsonObject) : super() {
        width = JsonUtil.getInt(jsonItem, "width")
        height = JsonUtil.getInt(jsonItem, "height")
        imageUrl = JsonUtil.getString(jsonItem, "url")
        format = JsonUtil.getInt(jsonItem, "format",0)
    }

    constructor(imageUrl: String) : super() {
        this.imageUrl = imageUrl
    }

    constructor(width: Int, height: Int, imageUrl: String) : this(imageUrl) {
        this.width = width
        this.height = height
    }

    /**
     * des is not written here and the JSON constructor never reads it, so it is lost in this round
     * trip.
     */
    fun coverToJson() : JsonObject{
        val cover = JsonObject()
        cover.addProperty("width",width)
        cover.addProperty("height",height)
        cover.addProperty("url",imageUrl)
        cover.addProperty("format",format)
        return cover
    }

}

const val IMAGE_TYPE_NORMAL = 1
const val IMAGE_TYPE_GIF = 2
