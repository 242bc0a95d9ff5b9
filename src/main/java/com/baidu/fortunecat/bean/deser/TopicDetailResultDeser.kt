/*
 * Parses a topic detail response into TopicDetailResult. Error fields are read from the root, and
 * the "topic" member of "data" is turned into a TopicEntity model.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.TopicDetailResult
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.TopicEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TopicDetailResultDeser : JsonDeserializer<TopicDetailResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TopicDetailResult {
        val result: TopicDetailResult = TopicDetailResult()
        val data: TopicDetailResult.Data = TopicDetailResult.Data()
        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)
            // getAsJsonObject returns null for a missing "data" member, which skips the topic
            // assignment.
            val dataJsonObject = rootJsonObject?.getAsJsonObject("data")
            if (dataJsonObject != null) {
                with(data) {
                    topic = ModelUtil.parseModel(dataJsonObject, "topic", TopicEntity::class.java)
                }
            }
        }
        // Assigned unconditionally, so result.data is an empty Data whenever the root or "data" is
        // missing.
        result.data = data
        return result
    }
}
