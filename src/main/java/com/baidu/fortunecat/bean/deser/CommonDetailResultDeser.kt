/*
 * Generic deserializer that parses the error fields, then maps the whole data object to a single
 * entity of the class given at construction.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.CommonDetailResult
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * targetType defaults to null. In that case no entity is parsed and data holds only its defaults.
 */
class CommonDetailResultDeser<T>(private val targetType: Class<T>? = null) :
        JsonDeserializer<CommonDetailResult<T>> {
    override fun deserialize(
            jsonElement: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): CommonDetailResult<T> {
        val result = CommonDetailResult<T>()
        if (jsonElement != null) {
            val jsonObject = jsonElement.asJsonObject
            if (jsonObject != null) {
                result.parseErrorData(jsonObject)
                val data = CommonDetailResult.Data<T>()
                targetType?.let {
                    // The entity is the data object itself, read by ModelUtil under the data key
                    // of the top object, not a field nested inside data.
                    data.entity = ModelUtil.parseModel(jsonObject, "data", it)
                }
                result.data = data
            }
        }
        return result
    }
}
