/*
 * Holds the main-screen message popup setting and its cover image.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class MainMessagePopupEntity : FcObjectEntity{
    @SerializedName("isOpen")
    var isOpen = false
    @SerializedName("mainMessageCover")
    var mainMessageCover: ImageEntity? = null

    constructor():super()

    constructor(data:JsonObject):super(){
        // The JSON carries "switch" as a number; only the value 1 opens the popup, and any other
        // value, such as 0 or 2, leaves isOpen false.
        isOpen = JsonUtil.getInt(data, "switch") == 1
        mainMessageCover = ModelUtil.parseModel(data, "cover", ImageEntity::class.java, false)
    }
}
