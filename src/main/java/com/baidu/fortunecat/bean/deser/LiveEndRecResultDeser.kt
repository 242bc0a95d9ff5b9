/*
 * Parses a live-end recommendation response into a LiveEndRecResult. It reads the error fields,
 * then the "rec" array of LiveCardEntity models from "data" into a Data holder that is always
 * attached.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.LiveEndRecResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.LiveCardEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LiveEndRecResultDeser : JsonDeserializer<LiveEndRecResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LiveEndRecResult {
		val result = LiveEndRecResult()
		val data = LiveEndRecResult.Data()

		val jsonObj = json?.asJsonObject
		if (jsonObj != null) {
			result.parseErrorData(jsonObj)
			val obj = JsonUtil.getJsonObject(jsonObj, "data")
			if (obj != null) {
				// The list key here is "rec", unlike the "list" key used for the cart card list.
				data.list = ModelUtil.parseModelList(obj, "rec", LiveCardEntity::class.java)
			}
		}

		result.data = data
		return result
	}
}
