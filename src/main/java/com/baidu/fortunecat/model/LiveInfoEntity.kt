/*
 * Describes a live page header: title, subtitle, header cover image and two colors. Gson can fill
 * it through the @SerializedName keys, or the JsonObject constructor reads the same keys by hand
 * after passing the object to the parent.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class LiveInfoEntity : FcObjectEntity{

    @SerializedName("title")
    var title: String? = null
    @SerializedName("sub_title")
    var subTitle: String? = null
    @SerializedName("cover")
    var cover: ImageEntity? = null //头部的图片
    @SerializedName("page_color")
    var pageColor:String?=null  //背景颜色
    @SerializedName("under_color")
    var underColor:String?=null  //底部颜色

    constructor() : super() {

    }

    constructor(data: JsonObject) : super(data) {
        title = JsonUtil.getString(data, "title")
        subTitle = JsonUtil.getString(data, "sub_title")
        // The cover is built only when a "cover" object is present; otherwise it stays null.
        JsonUtil.getJsonObject(data, "cover")?.let {
            cover = ImageEntity(it)
        }
        pageColor = JsonUtil.getString(data, "page_color")
        underColor = JsonUtil.getString(data, "under_color")
    }
}
