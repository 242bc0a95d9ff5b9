/*
 * Describes the appraisal message popup, read from a JSON object: whether it is switched on and
 * which cover image it shows.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class AppraisalMessagePopupEntity() : FcObjectEntity() {

    @SerializedName("isOpen")
    var isOpen = false

    @SerializedName("appraisalMessageCover")
    var appraisalMessageCover: ImageEntity? = null

    @Suppress("ConvertSecondaryConstructorToPrimary")
    constructor(data: JsonObject) : this() {
        // The flag arrives as an integer under "switch", not "isOpen"; only 1 opens the popup, and
        // any other value leaves it false.
        isOpen = JsonUtil.getInt(data, "switch") == 1
        appraisalMessageCover = ModelUtil.parseModel(
                data,
                "cover",
                ImageEntity::class.java, false
        )
    }
}
