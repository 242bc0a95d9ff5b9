/*
 * Builds a CouponEffectiveResult from a Gson tree. Error fields are parsed from the top-level
 * object, then the coupon count and the coupon list are read from its "data" object. A Data
 * instance is attached in every case, so callers get an empty Data rather than null when the body
 * or "data" is missing.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.CouponEffectiveResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.CouponListEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CouponEffectiveResultDeser: JsonDeserializer<CouponEffectiveResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CouponEffectiveResult {
        val result = CouponEffectiveResult()
        val data = CouponEffectiveResult.Data()
        val obj = json?.asJsonObject
        if (obj != null) {
            result.parseErrorData(obj)

            val dataJo = obj.getAsJsonObject("data")
            if (dataJo != null) {
                data.count = JsonUtil.getLong(dataJo, "count")
                data.couponListData = ModelUtil.parseModelList(dataJo, "list", CouponListEntity::class.java)
            }
        }
        result.data = data
        return result
    }
}
