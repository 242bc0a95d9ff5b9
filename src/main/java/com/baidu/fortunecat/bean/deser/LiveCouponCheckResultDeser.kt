/*
 * Turns a live coupon check response into a LiveCouponCheckResult. After the error fields are
 * parsed, its Data gets the "has_coupon" boolean from the "data" object.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.LiveCouponCheckResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LiveCouponCheckResultDeser : JsonDeserializer<LiveCouponCheckResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LiveCouponCheckResult {
		val result = LiveCouponCheckResult()
		val data = LiveCouponCheckResult.Data()

		val jsonItem = json?.asJsonObject
		if (jsonItem != null) {
			result.parseErrorData(jsonItem)
			val jsonObj = JsonUtil.getJsonObject(jsonItem, "data")
			if (jsonObj != null) {
				data.hasCoupon = JsonUtil.getBoolean(jsonObj, "has_coupon")
			}
		}

		// Data is attached unconditionally, so callers always find an instance, and without "data"
		// hasCoupon keeps its default.
		result.data = data
		return result
	}
}
