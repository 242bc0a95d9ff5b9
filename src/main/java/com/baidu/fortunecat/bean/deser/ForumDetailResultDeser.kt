/*
 * Maps a forum-detail response onto ForumDetailResult by passing the "article" and "live" objects
 * under "data" to ModelUtil.parseModel, as ForumCardEntity and LiveCardEntity. Error fields come
 * from the root, and an empty Data is still attached when the body or "data" is missing.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.ForumDetailResult
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ForumDetailResultDeser: JsonDeserializer<ForumDetailResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ForumDetailResult {
        val result = ForumDetailResult()
        val data = ForumDetailResult.Data()
        val obj = json?.asJsonObject
        if (obj != null) {
            result.parseErrorData(obj)

            // Gson's getAsJsonObject returns null when "data" is absent, and the check below
            // handles that case.
            val dataJo = obj.getAsJsonObject("data")
            if (dataJo != null) {
                data.forumCard = ModelUtil.parseModel(dataJo, "article", ForumCardEntity::class.java)
                data.liveCard = ModelUtil.parseModel(dataJo, "live", LiveCardEntity::class.java)
            }
        }
        result.data = data
        return result
    }
}
