/*
 * Deserializes the live-creation response. Error fields come from the top-level object, then
 * "zcm_extra" and the share URL from "share_url" are copied out of "data".
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.LiveCreateResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LiveCreateResultDeser : JsonDeserializer<LiveCreateResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LiveCreateResult {
		val result = LiveCreateResult()

		val data = LiveCreateResult.Data()

		val jsonItem = json?.asJsonObject
		if (jsonItem != null) {
			result.parseErrorData(jsonItem)
			val jsonObj = JsonUtil.getJsonObject(jsonItem, "data")
			if (jsonObj != null) {
				data.zcmExtra = JsonUtil.getString(jsonObj, "zcm_extra")
				data.liveShareUrl = JsonUtil.getString(jsonObj, "share_url")
			}
		}

		// An empty Data is still set when the input or "data" is missing.
		result.data = data
		return result
	}
}
