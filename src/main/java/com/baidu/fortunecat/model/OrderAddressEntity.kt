/*
 * Shipping address for an order, converted by hand in both directions. coverToJson writes the four
 * fields under snake_case keys, and the JsonObject constructor reads those keys back, so the two
 * round-trip. The @SerializedName names are camelCase, so Gson reflection would look for different
 * keys than these methods use.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class OrderAddressEntity : FcObjectEntity {
    /** 用户名 */
    @SerializedName("userName")
    var userName: String? = null

    /** 收货人所在区域（省市区） */
    @SerializedName("region")
    var region: String? = null

    /** 电话 */
    @SerializedName("telNumber")
    var telNumber: String? = null

    /** 收货人详细地址 */
    @SerializedName("detailInfo")
    var detailInfo: String? = null

    constructor() : super()

    /**
     * Gson's addProperty stores a null field as JSON null instead of leaving the key out.
     */
    fun coverToJson(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("user_name", userName)
        jsonObject.addProperty("tel_number", telNumber)
        jsonObject.addProperty("region", region)
        jsonObject.addProperty("detail_info", detailInfo)

        return jsonObject
    }

    /**
     * Calls the no-arg super(), so the base class never sees jsonItem.
     */
    constructor(jsonItem: JsonObject) : super() {
        userName = JsonUtil.getString(jsonItem, "user_name")
        region = JsonUtil.getString(jsonItem, "region")
        telNumber = JsonUtil.getString(jsonItem, "tel_number")
        detailInfo = JsonUtil.getString(jsonItem, "detail_info")
    }
}
