/*
 * Converts a Gson tree into a VideoDetailResult whose data holds one VideoCardEntity parsed from
 * data.video, after parseErrorData reads the root's error fields. Data is always attached, left
 * empty when nothing can be parsed.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.VideoDetailResult
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.VideoCardEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class VideoDetailResultDeser : JsonDeserializer<VideoDetailResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): VideoDetailResult {
        val result = VideoDetailResult()
        val data = VideoDetailResult.Data()

        val root = json?.asJsonObject
        if (root != null) {
            result.parseErrorData(root)

            val dataElem = root["data"]
            // The type check also rejects a missing or non-object data member, so the
            // getAsJsonObject call below only runs on an object.
            if (dataElem is JsonObject) {
                val dataObj = root.getAsJsonObject("data")
                data.videoCard = ModelUtil.parseModel(dataObj, "video", VideoCardEntity::class.java)
            }
        }

        result.data = data
        return result
    }

}
