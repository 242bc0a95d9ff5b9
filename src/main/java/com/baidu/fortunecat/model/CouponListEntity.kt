/*
 * Models one group of coupons. The JSON constructor reads the type, the count and the "list"
 * array, parsing each element into a CouponEntity. It then derives the display label typeStr from
 * type.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * @Description 券包模型
 */
class CouponListEntity : FcObjectEntity {
    // 0:平台券, 1:店铺券
    @SerializedName("type")
    var type: Int = -1
    /**
     * Only the JSON constructor fills this label; the no-arg constructor leaves it as "".
     */
    @SerializedName("typeStr")
    var typeStr: String = ""

    // 券数量
    @SerializedName("count")
    var count: Long = 0

    // 券列表
    @SerializedName("list")
    var couponList: List<CouponEntity>? = null

    constructor() : super() {
    }

    constructor(json: JsonObject) : super(json) {
        type = JsonUtil.getInt(json, "type", -1)
        count = JsonUtil.getLong(json, "count")
        couponList =
            ModelUtil.parseModelList(
                json,
                "list",
                CouponEntity::class.java
            )
        // type falls back to -1 when the key is missing, which lands in the else branch. For
        // example, type 1 gives "店铺券", and a missing type gives "优惠券".
        when (type) {
            0 -> typeStr = "平台券"
            1 -> typeStr = "店铺券"
            else -> typeStr = "优惠券"
        }
    }
}
