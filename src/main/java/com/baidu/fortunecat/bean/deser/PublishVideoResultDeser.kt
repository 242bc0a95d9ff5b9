/*
 * Parses the response to publishing a video into PublishVideoResult, following the same steps as
 * the article parser. Error fields come from the root, then scheme and a ShareEntity built from
 * "share" are read from "data".
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.PublishVideoResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.ShareEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PublishVideoResultDeser : JsonDeserializer<PublishVideoResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PublishVideoResult {
        val result = PublishVideoResult()
        val data = PublishVideoResult.Data()

        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)

            // An absent "data" member returns null here, so neither scheme nor shareData is set.
            val dataJsonObject = rootJsonObject?.getAsJsonObject("data")
            if (dataJsonObject != null) {
                with(data) {
                    scheme = JsonUtil.getString(dataJsonObject, "scheme")
                    shareData = ModelUtil.parseModel(dataJsonObject, "share", ShareEntity::class.java)
                }
            }
        }

        // Assigned even for a null root, so result.data is never null after this call.
        result.data = data
        return result
    }

}
