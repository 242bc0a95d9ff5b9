/*
 * Turns the goods-tab home JSON into a GoodsTabHomeInfoResult. It reads error fields first, then
 * copies fields from the "data" object into a new Data holder. The "theme_section" array goes to
 * parseThemeSection, which picks an entity class from each item's "layout" and appends the
 * entities in array order. Data is attached even when "data" is absent.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.GoodsTabHomeInfoResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.BannerEntity
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.model.GoodsHomeThemeSectionEntity
import com.baidu.fortunecat.model.GoodsSectionEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.LiveSectionEntity
import com.baidu.fortunecat.model.ThemeSectionEntity
import com.baidu.fortunecat.model.UserEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class GoodsTabHomeInfoResultDeser : JsonDeserializer<GoodsTabHomeInfoResult> {

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GoodsTabHomeInfoResult {
		val result = GoodsTabHomeInfoResult()

		result.parseErrorData(json?.asJsonObject)

		val data = GoodsTabHomeInfoResult.Data()
		val jsonObj = json as? JsonObject
		if (jsonObj != null) {
			// Despite its name this holds the "data" object, and Gson returns null when the key is
			// missing, so every field keeps its Data default.
			val jsonArr = jsonObj.getAsJsonObject("data")
			if (jsonArr != null) {
				data.query = JsonUtil.getString(jsonArr, "query")
				data.banner = ModelUtil.parseModelList(jsonArr, "banner", BannerEntity::class.java, true)
				data.bigPromotion = ModelUtil.parseModel(jsonArr, "big_promotion", BannerEntity::class.java, true)
				data.topResource = ModelUtil.parseModel(jsonArr, "top_resource", BannerEntity::class.java, true)

				parseThemeSection(jsonArr, data)

				data.cate = ModelUtil.parseModelList(jsonArr, "cate", GoodsCateEntity::class.java, true)

				// The live cards, title and subtitle are nested one level down under
				// "recommend_live".
				val jsonObj = JsonUtil.getJsonObject(jsonArr, "recommend_live")
				if (jsonObj != null) {
					data.live = ModelUtil.parseModelList(jsonObj, "list", LiveCardEntity::class.java, true)
					data.liveTitle = JsonUtil.getString(jsonObj, "title")
					data.liveSubTitle = JsonUtil.getString(jsonObj, "subtitle")
				}

				// "cmd" is read from "data" itself rather than from "recommend_live", so it is set
				// even when the live block is missing.
				data.liveScheme = JsonUtil.getString(jsonArr, "cmd")

				data.follow = ModelUtil.parseModelList(jsonArr, "follow", UserEntity::class.java, true)
			}
		}
		result.data = data
		return result
	}

	private fun parseThemeSection(obj: JsonObject, result: GoodsTabHomeInfoResult.Data) {
		val jsonArr = JsonUtil.getJsonArray(obj, "theme_section")
		if (jsonArr != null) {
			for (item in jsonArr) {
				val jsonItem = item?.asJsonObject ?: continue
				// Null items are skipped, and both "data" and "layout" must exist before any
				// entity is built.
				if (!jsonItem.has("data") || !jsonItem.has("layout")) {
					continue
				}
				val dataObj = JsonUtil.getJsonObject(jsonItem, "data") ?: continue

				// the section payload sits under the key named by "_subType"
				val subTypeObj = JsonUtil.getJsonObject(dataObj, JsonUtil.getString(dataObj, "_subType")) ?: continue
				var subEntity: GoodsHomeThemeSectionEntity? = null
				// Example: layout "live_card" with data {"_subType":"x","x":{...}} builds a
				// LiveSectionEntity from the "x" object tagged 2. product_card is tagged 1 and
				// theme_card 3. Any other layout leaves subEntity null, which drops the item.
				when (JsonUtil.getString(jsonItem, "layout")) {
					"product_card" -> {
						subEntity = GoodsSectionEntity(subTypeObj)
						subEntity.entityType = 1
					}
					"live_card" -> {
						subEntity = LiveSectionEntity(subTypeObj)
						subEntity.entityType = 2
					}
					"theme_card" -> {
						subEntity = ThemeSectionEntity(subTypeObj)
						subEntity.entityType = 3
					}
					else -> {
					}
				}
				// The entity is stored only when themeSection is a MutableList, because otherwise
				// the cast yields null.
				if (subEntity != null) {
					(result.themeSection as? MutableList<GoodsHomeThemeSectionEntity>)?.add(subEntity)
				}
			}
		}
	}

}
