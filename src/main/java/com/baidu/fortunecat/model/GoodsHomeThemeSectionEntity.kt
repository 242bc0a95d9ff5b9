package com.baidu.fortunecat.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

open class GoodsHomeThemeSectionEntity : FcObjectEntity {

    @SerializedName("entityType")
    var entityType: Int = 0

    constructor() : super()

    /**
     * This constructor sets no field, so entityType stays 0 here.
     */
    constructor(data: JsonObject):super(data) {

    }


}
