/*
 * Reads a live home mark response. Error fields come from the top-level object and the "live_cnt"
 * integer from "data", stored in a Data holder attached in every case.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.LiveHomeMarkResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LiveHomeMarkResultDeser : JsonDeserializer<LiveHomeMarkResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LiveHomeMarkResult {
		val result = LiveHomeMarkResult()
		val data = LiveHomeMarkResult.Data()
		val jsonObj = json?.asJsonObject
		if (jsonObj != null) {
			result.parseErrorData(jsonObj)
			val obj = JsonUtil.getJsonObject(jsonObj, "data")
			if (obj != null) {
				// This uses the same "live_cnt" key as LiveCountResultDeser but stores it on
				// LiveHomeMarkResult's own Data type.
				data.liveCnt = JsonUtil.getInt(obj, "live_cnt")
			}
		}
		result.data = data
		return result
	}
}
