/*
 * Deserializes an identify-detail response by parsing the error fields and turning the card at
 * data.appraisal into the Data's cardEntity.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.IdentifyDetailResult
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class IdentityDetailResultDeser : JsonDeserializer<IdentifyDetailResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): IdentifyDetailResult {
		val result = IdentifyDetailResult()
		result.parseErrorData(json?.asJsonObject)
		val data = IdentifyDetailResult.Data()
		// Each safe call yields null if json, "data" or "appraisal" is missing, and that null is
		// what parseCard receives.
		data.cardEntity = ModelUtil.parseCard(json?.asJsonObject?.getAsJsonObject("data")?.getAsJsonObject("appraisal"))
		result.data = data
		return result
	}
}
