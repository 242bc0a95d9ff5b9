/*
 * Reads a live cart card list into a LiveCartCardListResult. From the "data" object it takes the
 * paging flag, the total count, the "base" and "im_xcx" strings, and a card list parsed from the
 * "list" array.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.LiveCartCardListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LiveCartCardListResultDeser : JsonDeserializer<LiveCartCardListResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LiveCartCardListResult {
		val result = LiveCartCardListResult()

		val cardData = LiveCartCardListResult.LiveCardData()

		val jsonItem = json?.asJsonObject
		if (jsonItem != null) {
			result.parseErrorData(jsonItem)
			val jsonObj = JsonUtil.getJsonObject(jsonItem, "data")
			if (jsonObj != null) {
				cardData.hasMore =  JsonUtil.getBoolean(jsonObj, "has_more")
				cardData.totalCount = JsonUtil.getInt(jsonObj, "count")
				cardData.base = JsonUtil.getString(jsonObj, "base")
				cardData.imPath = JsonUtil.getString(jsonObj, "im_xcx")
				// The raw array is passed straight to parseCardList and is null when "list" is
				// absent.
				val array = JsonUtil.getJsonArray(jsonObj, "list")
				cardData.list = ModelUtil.parseCardList(array)
				// liveCartData is assigned only when "data" is an object, so without it the field
				// keeps the result's default.
				result.liveCartData = cardData
			}
		}

		return result
	}
}
