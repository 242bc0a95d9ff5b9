/*
 * Carries an order status code and a count from the "status" and "num" keys. The JsonObject
 * constructor first passes the object to the FcObjectEntity constructor and then reads both
 * values.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class OrderStatusEntity : FcObjectEntity {
    @SerializedName("status")
    var status: Long? = null
    @SerializedName("num")
    var num: Long? = null

    internal constructor()

    constructor(jsonObject: JsonObject) : super(jsonObject) {
        status = JsonUtil.getLong(jsonObject, "status")
        num = JsonUtil.getLong(jsonObject, "num")
    }
}
