/*
 * Turns a live room card list response into a LiveInfoCardListResult. Error fields are read from
 * the root object first, then the nested "data" object supplies has_more, the base string, the
 * live room info and the card list. liveInfoCardData is assigned only when "data" is present, so
 * without it callers see whatever default the result already holds.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.LiveInfoCardListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.LiveInfoEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LiveInfoCardListResultDeser : JsonDeserializer<LiveInfoCardListResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LiveInfoCardListResult {
        val result: LiveInfoCardListResult = LiveInfoCardListResult()
        var data: LiveInfoCardListResult.LiveInfoCardData = LiveInfoCardListResult.LiveInfoCardData()
        // Gson's asJsonObject throws for a non-object element, so only a null input or a JSON
        // object gets past this line.
        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)
            val dataJsonObject = JsonUtil.getJsonObject(rootJsonObject, "data")
            if (dataJsonObject != null) {
                data.base = JsonUtil.getString(dataJsonObject, "base")
                data.hasMore = JsonUtil.getBoolean(dataJsonObject, "has_more")
                data.liveInfo = ModelUtil.parseModel(dataJsonObject, "info", LiveInfoEntity::class.java)
                var array = JsonUtil.getJsonArray(dataJsonObject, "list")
                // The "list" array is fetched separately and handed to parseCardList, unlike the
                // sibling parsers that call parseModelList with a key.
                data.list = ModelUtil.parseCardList(array)
                result.liveInfoCardData = data
            }
        }
        return result
    }
}
