/*
 * Deserializes the cold-start reply into ColdStartResult. It parses the error fields, then reads
 * one string from the nested data object.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.ColdStartResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ColdStartResultDeser : JsonDeserializer<ColdStartResult> {
    override fun deserialize(
            jsonElement: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): ColdStartResult {
        val result = ColdStartResult()
        if (jsonElement != null) {
            val jsonObject = jsonElement.asJsonObject
            if (jsonObject != null) {
                result.parseErrorData(jsonObject)
                val data = ColdStartResult.Data()
                val dataJsonObject = jsonObject.getAsJsonObject("data")
                // The server key is cmd, but its value is stored as liveScheme.
                data.liveScheme = JsonUtil.getString(dataJsonObject, "cmd")
                result.data = data
            }
        }

        return result
    }
}
