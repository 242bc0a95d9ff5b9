/*
 * Builds a LiveDetailResult from a live-detail response. After the error fields, the current card
 * under "cur" and the neighbouring lists under "before" and "after" are parsed from "data" as
 * LiveCardEntity models. The Data holder is attached even when nothing was read.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.LiveDetailResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.LiveCardEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LiveDetailResultDeser : JsonDeserializer<LiveDetailResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LiveDetailResult {
		val result = LiveDetailResult()

		val data = LiveDetailResult.Data()

		val jsonObj = json?.asJsonObject
		if (jsonObj != null) {
			result.parseErrorData(jsonObj)
			val dataObj = JsonUtil.getJsonObject(jsonObj, "data")
			if (dataObj != null) {
				// The single card goes through parseModel, while the two neighbour lists use
				// parseModelList on the same object.
				data.detail = ModelUtil.parseModel(dataObj, "cur", LiveCardEntity::class.java)
				data.beforeList = ModelUtil.parseModelList(dataObj, "before", LiveCardEntity::class.java)
				data.afterList = ModelUtil.parseModelList(dataObj, "after", LiveCardEntity::class.java)
			}
		}
		result.data = data
		return result
	}
}
