/*
 * Activity-page item that can be filled in two ways. Gson can fill it through the snake_case
 * @SerializedName keys. The JsonObject constructor can fill it by hand, reading those same keys.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 *  活动页对象
 */
class OperationItemsEntity : FcObjectEntity {

    /** 活动id */
    @SerializedName("activity_id")
    var activityId: String? = null

    /** 图片 */
    @SerializedName("image")
    var image: ImageEntity? = null

    /** 图片md5 */
    @SerializedName("image_md5")
    var imgMD5: String? = null

    /** 跳转地址 */
    @SerializedName("scheme")
    var scheme: String? = null

    constructor() : super()

    /**
     * The JsonObject also goes to the superclass constructor, unlike the order models, which call
     * the no-arg super().
     */
    constructor(data: JsonObject) : super(data) {
        activityId = JsonUtil.getString(data, "activity_id")
        // ModelUtil builds the nested image as an ImageEntity from the image key.
        image = ModelUtil.parseModel(data, "image", ImageEntity::class.java, true)
        imgMD5 = JsonUtil.getString(data, "image_md5")
        scheme = JsonUtil.getString(data, "scheme")
    }
}
