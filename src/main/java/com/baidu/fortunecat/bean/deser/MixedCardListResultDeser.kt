/*
 * Deserializes a mixed card list response into MixedCardListResult, taking error fields from the
 * root and has_more, base and a heterogeneous card list from "data". The class is open so a
 * subclass can supply a per-card parser through getCustomCardParser. deserialize fetches that
 * parser on each call and passes it to ModelUtil.parseMixedCardList together with the raw "list"
 * array.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.MixedCardListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.CardEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

open class MixedCardListResultDeser : JsonDeserializer<MixedCardListResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MixedCardListResult {
        val result: MixedCardListResult = MixedCardListResult()
        var data: CardListResult.Data = CardListResult.Data()
        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)

            val dataJsonObject = JsonUtil.getJsonObject(rootJsonObject, "data")
            if (dataJsonObject != null) {
                data.hasMore = JsonUtil.getBoolean(dataJsonObject, "has_more")
                data.base = JsonUtil.getString(dataJsonObject, "base")
                val array = JsonUtil.getJsonArray(dataJsonObject, "list")
                // The hook is called every time deserialize runs, not cached, so an override's
                // current return value is what gets used.
                data.list = ModelUtil.parseMixedCardList(array, customParser = this.getCustomCardParser())
            }
        }
        // Set even when the root or "data" is missing, in which case it is an empty Data.
        result.data = data
        return result
    }

    /**
     * Override point for subclasses: the function receives one card's JsonObject and may return
     * null. The base version returns null, so no custom parser is passed on.
     */
    open fun getCustomCardParser(): ((JsonObject) -> CardEntity?)? {
        return null
    }
}
