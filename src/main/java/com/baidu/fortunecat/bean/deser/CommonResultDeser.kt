/*
 * Deserializes replies that carry only status. Only the error fields of the top-level object are
 * parsed, and a null element gives a new CommonResult.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.CommonResult
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class CommonResultDeser : JsonDeserializer<CommonResult> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): CommonResult {
        val result = CommonResult()
        val jsonObject = json?.asJsonObject
        if (jsonObject != null) {
            result.parseErrorData(jsonObject)
        }
        return result
    }
}
