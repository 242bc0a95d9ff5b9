/*
 * Deserializes a coupon detail reply into CouponDetailResult. It parses the error fields, then one
 * CouponEntity from the coupon key inside data.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.CouponDetailResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.CouponEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class CouponDetailResultDeser : JsonDeserializer<CouponDetailResult> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): CouponDetailResult {
        val result = CouponDetailResult()
        val data = CouponDetailResult.Data()
        val jsonObject = json?.asJsonObject

        jsonObject?.let { jsonReplyObject ->
            result.parseErrorData(jsonReplyObject)
            val dataJsonObject = JsonUtil.getJsonObject(jsonReplyObject, "data")
            dataJsonObject?.let {
                // This call passes a fourth argument, true, to parseModel, while the other
                // parseModel calls in these files pass three.
                data.couponEntity = ModelUtil.parseModel(dataJsonObject, "coupon", CouponEntity::class.java, true)
            }
        }

        // Data is attached even when the reply or its data object is missing, so callers get Data
        // with its defaults.
        result.data = data
        return result
    }
}
