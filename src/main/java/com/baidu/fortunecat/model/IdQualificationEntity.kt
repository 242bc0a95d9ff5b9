/*
 * Holds a qualification's title and image, read from a JsonObject whose "img" object becomes an
 * ImageEntity. No no-argument constructor is declared.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class IdQualificationEntity : FcObjectEntity{

    @SerializedName("title")
    var title:String? = null
    @SerializedName("img")
    var img: ImageEntity? = null

    constructor(jsonItem: JsonObject) : super() {
        title = JsonUtil.getString(jsonItem, "title")
        img = ModelUtil.parseModel(jsonItem, "img", ImageEntity::class.java)
    }
}
