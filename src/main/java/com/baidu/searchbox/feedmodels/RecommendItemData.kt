/*
 * Base model for recommendation-channel cards: toModel keeps the raw JSON and parses the
 * sub-object named by "_subType" into a CardEntity through ModelUtil.parseCard. toJson rebuilds
 * the output by copying every raw top-level key over the base class JSON. Both fields are publicly
 * settable, so subclasses such as TopicItemData can replace the parsed card.
 */
package com.baidu.searchbox.feedmodels

import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.CardEntity
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feed.parser.ValidationResult
import com.baidu.searchbox.feed.util.LogEx
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * 推荐频道model
 */
open class RecommendItemData : FeedItemData() {

    /**
     * Set even when parsing fails, so serialising still keeps the original data.
     */
    var rawJsonObj: JSONObject? = null

    var cardEntity: CardEntity? = null

    override fun isValidate(context: FeedBaseModel): ValidationResult {
        return if (cardEntity != null) {
            ValidationResult.ok()
        } else ValidationResult.error()
    }

    override fun toJson(): JSONObject {
        val json = super.parse2Json()
        try {
            rawJsonObj?.let { jsonObj ->
                val keys = jsonObj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // A key that parse2Json already wrote is overwritten by the raw value; an
                    // exception stops the copy and returns the partly merged object.
                    json.put(key, jsonObj.get(key))
                }
            }
        } catch (e: Exception) {
            LogEx.w("RecommendItemData", "toJson() failed")
        }
        return json
    }


    override fun toModel(jsonObject: JSONObject?): FeedItemData? {
        if (jsonObject != null) {
            this.rawJsonObj = jsonObject
            try {
                val key = jsonObject.optString("_subType")
                val jsonStr = jsonObject.optJSONObject(key)?.toString()
                val jsonObj: JsonObject = JsonParser().parse(jsonStr).asJsonObject
                cardEntity = ModelUtil.parseCard(jsonObj)
            } catch (e: Exception) {
                e.printStackTrace()
                LogEx.w("RecommendItemData", "toModel() failed")
            }

        } else {
            return null
        }
        return this
    }


}
