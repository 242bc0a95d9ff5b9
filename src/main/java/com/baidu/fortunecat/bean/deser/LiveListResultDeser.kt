/*
 * Builds a LiveListResult from a paged live list response. Error fields come from the root, and
 * the "data" object supplies has_more, the base string and a list of LiveCardEntity models.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.LiveListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.LiveCardEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LiveListResultDeser : JsonDeserializer<LiveListResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LiveListResult {
        val result: LiveListResult = LiveListResult()
        var data: LiveListResult.Data = LiveListResult.Data()
        val redJsonObject = json?.asJsonObject
        if (redJsonObject != null) {
            result.parseErrorData(redJsonObject)
            val dataJsonObject = JsonUtil.getJsonObject(redJsonObject, "data")
            if (dataJsonObject != null) {
                data.hasMore = JsonUtil.getBoolean(dataJsonObject, "has_more")
                data.base = JsonUtil.getString(dataJsonObject, "base")
                data.list = ModelUtil.parseModelList(dataJsonObject, "list", LiveCardEntity::class.java)
            }
        }
        // Assigned outside both checks, so result.data is never left unset: a null root or a
        // missing "data" object yields an empty Data instead of null.
        result.data = data
        return result
    }
}
