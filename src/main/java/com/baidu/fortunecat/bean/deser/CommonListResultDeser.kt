/*
 * Generic list deserializer that fills CommonListResult from a reply's data object. It reads the
 * more-pages flag, total count, base string and a list of targetType entities. The list may sit
 * under any of several keys, and each name in listFieldNameList is checked in order. The class is
 * open, so subclasses can inherit it.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

open class CommonListResultDeser<T>(
        private val targetType: Class<T>? = null,
        private val listFieldNameList: List<String> = listOf("list", "kol_list")
) : JsonDeserializer<CommonListResult<T>> {
    override fun deserialize(
            jsonElement: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): CommonListResult<T> {
        val result = CommonListResult<T>()
        if (jsonElement != null) {
            val jsonObject = jsonElement.asJsonObject
            if (jsonObject != null) {
                result.parseErrorData(jsonObject)
                // If data is missing, result.data is never assigned, unlike the card and comment
                // deserializers, which always attach Data.
                jsonObject.getAsJsonObject("data")?.let { dataJsonObject ->
                    val data = CommonListResult.Data<T>()
                    data.hasMore = JsonUtil.getBoolean(dataJsonObject, "has_more")
                    data.totalCount = JsonUtil.getInt(dataJsonObject, "total_count")
                    data.base = JsonUtil.getString(dataJsonObject, "base")
                    // With a null targetType the list is not parsed and keeps its default.
                    targetType?.let {
                        // Every key that is present gets parsed, and later keys overwrite earlier
                        // ones: with both list and kol_list present, data.list comes from
                        // kol_list.
                        listFieldNameList.forEach { fieldName ->
                            if (dataJsonObject.has(fieldName)) {
                                data.list = ModelUtil.parseModelList(dataJsonObject, fieldName, it)
                            }
                        }
                    }
                    result.data = data
                }
            }
        }
        return result
    }
}
