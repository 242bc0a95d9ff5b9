/*
 * Converts a Gson tree into a VideoListResult with a has_more flag, a base string and a list of
 * VideoCardEntity cards, after parseErrorData reads the root's error fields. Data is always
 * attached to the result and keeps its defaults when the input or the data object is missing.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.VideoListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.VideoCardEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class VideoListResultDeser : JsonDeserializer<VideoListResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): VideoListResult {
        val result = VideoListResult()
        val data = VideoListResult.Data()

        val root = json?.asJsonObject
        if (root != null) {
            result.parseErrorData(root)

            val dataObj = JsonUtil.getJsonObject(root, "data")
            if (dataObj != null) {
                data.hasMore = JsonUtil.getBoolean(dataObj, "has_more")
                data.base = JsonUtil.getString(dataObj, "base")
                data.list = ModelUtil.parseModelList(dataObj, "list", VideoCardEntity::class.java)
            }
        }

        result.data = data
        return result
    }

}
