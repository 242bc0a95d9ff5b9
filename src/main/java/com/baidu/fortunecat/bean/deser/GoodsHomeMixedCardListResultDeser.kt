/*
 * Extends the shared mixed-card list deserializer for the goods home feed. It supplies a card
 * parser that recognises the "theme_card" layout and lets the base class parse the response. It
 * then copies the base result's error fields and data into a GoodsHomeMixedCardListResult and adds
 * the top-level "live_base" string.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.GoodsHomeMixedCardListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.ThemeCardEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class GoodsHomeMixedCardListResultDeser: MixedCardListResultDeser() {

    override fun getCustomCardParser(): (JsonObject) -> CardEntity? {
        return {
            var entity: CardEntity? = null
            // Only the "theme_card" layout yields an entity here. Any other layout, or a theme
            // card whose payload lookup returns null, makes the lambda return null.
            when (JsonUtil.getString(it, "layout")) {
                "theme_card" -> {
                    val dataJo = getObjData(it)
                    if (dataJo != null) {
                        entity = ThemeCardEntity(dataJo)
                    }
                }
            }
            entity
        }
    }

    // The card payload sits under data.<_subType>
    private fun getObjData(obj: JsonObject): JsonObject? {
        val dataJo = JsonUtil.getJsonObject(obj, "data")
        var objData: JsonObject? = null
        if (dataJo != null) {
            val type = JsonUtil.getString(dataJo, "_subType")
            // Example: {"data":{"_subType":"theme","theme":{...}}} returns the inner "theme"
            // object.
            objData = JsonUtil.getJsonObject(dataJo, type)
        }
        return objData
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GoodsHomeMixedCardListResult {
        val mixedCardListResult = super.deserialize(json, typeOfT, context)
        val result = GoodsHomeMixedCardListResult()
        result.errorCode = mixedCardListResult.errorCode
        result.errorMsg = mixedCardListResult.errorMsg
        result.tipMsg = mixedCardListResult.tipMsg
        result.data = mixedCardListResult.data

        // The raw JSON is read again because live_base is taken from the root "data" object, not
        // from the base result.
        val data = json?.asJsonObject?.let { JsonUtil.getJsonObject(it, "data") }
        if (data != null){
            result.liveBase = JsonUtil.getString(data, "live_base")
        }
        return result
    }
}
