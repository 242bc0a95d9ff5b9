/*
 * Deserializes a card list reply. Error fields come from the top-level object. The more-pages
 * flag, the base string and the card list come from the nested data object, and ModelUtil builds
 * the cards.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class CardListResultDeser : JsonDeserializer<CardListResult> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): CardListResult {
        val result = CardListResult()
        val data = CardListResult.Data()
        val jsonObject = json?.asJsonObject

        jsonObject?.let { jsonReplyObject ->
            result.parseErrorData(jsonReplyObject)
            JsonUtil.getJsonObject(jsonReplyObject, "data")?.let { dataJsonObject ->
                data.hasMore = JsonUtil.getBoolean(dataJsonObject, "has_more")
                data.base = JsonUtil.getString(dataJsonObject, "base")
                val listJsonArray = JsonUtil.getJsonArray(dataJsonObject, "list")

                // The raw list array is handed to ModelUtil.parseCardList, which turns it into
                // card entities.
                data.list = ModelUtil.parseCardList(listJsonArray)
            }
        }

        // Data is attached on every path, so a reply without data still carries a Data holding its
        // defaults.
        result.data = data
        return result
    }
}
