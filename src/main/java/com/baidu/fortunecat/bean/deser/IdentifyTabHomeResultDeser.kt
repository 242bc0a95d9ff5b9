/*
 * Maps the identify-tab home JSON onto an IdentifyTabHomeResult. The appraiser list, a has-more
 * flag, the appraisal count and the categories are read from "data" into a Data holder that is
 * always attached.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.IdentifyTabHomeResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.model.IdentifierEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class IdentifyTabHomeResultDeser : JsonDeserializer<IdentifyTabHomeResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): IdentifyTabHomeResult {
		val result = IdentifyTabHomeResult()
		val data = IdentifyTabHomeResult.Data()
		val jsonObj = json?.asJsonObject
		if (jsonObj != null) {
			// Error fields are parsed only when the input is present, so a null element leaves
			// just an empty Data.
			result.parseErrorData(jsonObj)
			val obj = JsonUtil.getJsonObject(jsonObj, "data")
			if (obj != null) {
				data.identifierList = ModelUtil.parseModelList(obj, "list", IdentifierEntity::class.java)
				// The has-more flag arrives as an int, while the count is kept as the raw
				// "appraisal_num" string.
				data.hasMoreIdentifier = JsonUtil.getInt(obj, "has_more_appraiser")
				data.count = JsonUtil.getString(obj, "appraisal_num")
				data.categories = ModelUtil.parseModelList(obj, "cate", IdCateEntity::class.java)
			}
		}
		result.data = data
		return result
	}
}
