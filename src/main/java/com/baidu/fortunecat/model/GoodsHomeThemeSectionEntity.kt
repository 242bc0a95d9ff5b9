/*
 * Base for home theme sections. The JSON constructor sets no field of its own, so `entityType`
 * stays 0 unless Gson or a subclass sets it.
 */
package com.baidu.fortunecat.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

open class GoodsHomeThemeSectionEntity : FcObjectEntity {

    @SerializedName("entityType")
    var entityType: Int = 0

    constructor() : super()

    constructor(data: JsonObject):super(data) {

    }


}

/**
 * Values for `entityType`: 1, 2 or 3.
 */
const val THEME_SECTION_TYPE_GOODS = 1
const val THEME_SECTION_TYPE_LIVE = 2
const val THEME_SECTION_TYPE_THEME = 3
