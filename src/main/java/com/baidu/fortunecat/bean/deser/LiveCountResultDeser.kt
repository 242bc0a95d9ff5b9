/*
 * Parses a live-count response, reading error fields from the top-level object and the "live_cnt"
 * integer from its "data" object into a Data holder.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.LiveCountResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LiveCountResultDeser : JsonDeserializer<LiveCountResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LiveCountResult {
		val result = LiveCountResult()
		val data = LiveCountResult.Data()

		val jsonItem = json?.asJsonObject
		if (jsonItem != null) {
			result.parseErrorData(jsonItem)
			val jsonObj = JsonUtil.getJsonObject(jsonItem, "data")
			if (jsonObj != null) {
				data.liveCnt = JsonUtil.getInt(jsonObj, "live_cnt")
			}
		}

		// Data is attached even when "data" or the whole input is missing, which leaves liveCnt at
		// its Data default.
		result.data = data
		return result
	}
}
