/*
 * Builds a GoodsTabLiveInfoResult from the live-tab JSON. Error fields are read first, then the
 * banner list and the "label_list" entries from "data". An empty Data is attached when "data" is
 * absent.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.GoodsTabLiveInfoResult
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.BannerEntity
import com.baidu.fortunecat.model.GoodsLiveLabelEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class GoodsTabLiveInfoResultDeser : JsonDeserializer<GoodsTabLiveInfoResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GoodsTabLiveInfoResult {
		val result = GoodsTabLiveInfoResult()

		result.parseErrorData(json?.asJsonObject)

		val jsonObj = json as? JsonObject
		val data = GoodsTabLiveInfoResult.Data()
		if (jsonObj != null) {
			val obj = jsonObj.getAsJsonObject("data")
			if (obj != null) {
				data.banner = ModelUtil.parseModelList(obj, "banner", BannerEntity::class.java, true)
				// Labels come from "label_list" and, unlike the banner, are parsed without the
				// extra true argument.
				data.labels = ModelUtil.parseModelList(obj, "label_list", GoodsLiveLabelEntity::class.java)
			}
		}
		result.data = data
		return result
	}
}
