/*
 * Describes a coupon offered on a goods page: its id, whether it was received, an image for each
 * of those two states, and its amount.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject

class GoodsSendCouponEntity : FcObjectEntity {
    var couponId: Long? = null
    var isReceived: Boolean? = false
    var imgReceive : String? = null
    var imgNotReceive : String? = null
    var value : Double = 0.0

    constructor() : super()

    constructor(data : JsonObject) : super(data) {
        couponId = JsonUtil.getLong(data, "coupon_id")
        isReceived = JsonUtil.getBoolean(data, "is_received")
        imgReceive = JsonUtil.getString(data, "img_receive")
        imgNotReceive = JsonUtil.getString(data, "img_not_receive")
        // The amount arrives in hundredths and is scaled to units, so 1250 becomes 12.5.
        value = JsonUtil.getLong(data, "amount").toDouble() / 100
    }
}
