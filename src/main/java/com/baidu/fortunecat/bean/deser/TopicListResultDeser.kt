/*
 * Builds a paged TopicListResult. Error fields are read from the root, and has_more, the base
 * string and a list of TopicEntity models from "list" are taken from the "data" object.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.TopicListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.TopicEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TopicListResultDeser : JsonDeserializer<TopicListResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TopicListResult {
        val result: TopicListResult = TopicListResult()
        val data: TopicListResult.Data = TopicListResult.Data()
        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)
            val dataJsonObject = rootJsonObject?.getAsJsonObject("data")
            if (dataJsonObject != null) {
                with(data) {
                    // All three fields are read only when "data" exists; otherwise hasMore, base
                    // and list keep their Data defaults.
                    hasMore = JsonUtil.getBoolean(dataJsonObject, "has_more")
                    base = JsonUtil.getString(dataJsonObject, "base")
                    list = ModelUtil.parseModelList(dataJsonObject, "list", TopicEntity::class.java)
                }
            }
        }
        // Set outside both checks, so callers always receive a Data instance even for null input.
        result.data = data
        return result
    }
}
