/*
 * One line of a submitted order: a SKU id and a quantity. coverToJson writes them under sku_id and
 * count, and the JsonObject constructor reads them back from the same keys.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class OrderDealVosEntity : FcObjectEntity {
    /**
     * 提交订单的skuId
     */
    @SerializedName("skuId")
    var skuId: String? = null

    /** 商品数量 */
    @SerializedName("count")
    var count: Long = 0

    constructor() : super()

    /**
     * Builds the outgoing JSON. A null skuId is written as JSON null.
     */
    fun coverToJson(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("sku_id", skuId)
        jsonObject.addProperty("count", count)

        return jsonObject
    }

    constructor(jsonItem: JsonObject) : super() {
        skuId = JsonUtil.getString(jsonItem, "sku_id")
        // The count is read as a Long, matching the type coverToJson writes.
        count = JsonUtil.getLong(jsonItem, "count")
    }
}
