/*
 * Reads the coupon list shown on a goods page and fills the result directly, with no nested Data.
 * It never calls parseErrorData, so only the fields under "data" are populated.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.GoodsDetailCouponListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.CouponEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class GoodsDetailCouponListResultDeser: JsonDeserializer<GoodsDetailCouponListResult> {

    override fun deserialize(jsonElement: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GoodsDetailCouponListResult {
        val result = GoodsDetailCouponListResult()
        val jo = jsonElement?.asJsonObject
        if (jo != null) {
            val data = jo.getAsJsonObject("data")
            if (data != null) {
                // Long.div(100.0) yields a Double, so the integer is scaled down with its fraction
                // kept: 1999 becomes 19.99, not 19.
                result.couponPrice = JsonUtil.getLong(data, "coupon_price").div(100.0)
                result.couponList = ModelUtil.parseModelList(data, "list", CouponEntity::class.java, true)
                result.hasMore = JsonUtil.getBoolean(data, "has_more")
                result.base = JsonUtil.getString(data, "base")
            }
        }
        return result
    }
}
