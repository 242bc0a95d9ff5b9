/*
 * Parses a topic card by first running the parent's toModel and then replacing its card with a
 * fresh CardEntity built only from the payload's title, gem_id, cover and jump_url.
 */
package com.baidu.searchbox.feedmodels

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.searchbox.feed.model.FeedItemData
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * 专题卡片model
 */
class TopicItemData : RecommendItemData() {

    override fun toModel(jsonObject: JSONObject?): FeedItemData? {

        // Sets rawJsonObj and a first cardEntity; for null input it returns null, which this
        // method also returns.
        val model = super.toModel(jsonObject)
        val recommendItemData = model as? RecommendItemData
        try {
            /**
             * 重新赋值 修改cardID和联级页路由
             */
            val newCardEntity = CardEntity()
            val key = jsonObject?.optString("_subType")
            val jsonStr = jsonObject?.optJSONObject(key).toString()
            // With no sub-object the text is "null", asJsonObject throws, and the catch keeps the
            // parent's card.
            val jsonObj: JsonObject = JsonParser().parse(jsonStr).asJsonObject
            newCardEntity.title = JsonUtil.getString(jsonObj, "title")
            newCardEntity.cardID = JsonUtil.getString(jsonObj, "gem_id")
            val coverModel = ModelUtil.parseModel(jsonObj, "cover", ImageEntity::class.java)
            newCardEntity.cover = coverModel
            val jumpRawUrl = JsonUtil.getString(jsonObj, "jump_url")
            newCardEntity.jumpURL = jumpRawUrl
            cardEntity = newCardEntity
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Applied to whichever card is set: the rebuilt one, or the parent's one after a failure.
        cardEntity?.contentType = 7
        return recommendItemData
    }
}
