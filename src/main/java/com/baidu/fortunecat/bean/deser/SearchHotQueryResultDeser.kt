/*
 * Extracts the hot search query string into SearchHotQueryResult. Error fields are read from the
 * root, then "query" is taken from the "data" object.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.SearchHotQueryResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SearchHotQueryResultDeser : JsonDeserializer<SearchHotQueryResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SearchHotQueryResult {
        val result: SearchHotQueryResult = SearchHotQueryResult()
        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)

            val data: SearchHotQueryResult.Data = SearchHotQueryResult.Data()
            // The member is read directly from the root object, not through JsonUtil; an absent
            // "data" yields null and query keeps its default.
            val dataObj = rootJsonObject.getAsJsonObject("data")
            if (dataObj != null) {
                with(data) {
                    query = JsonUtil.getString(dataObj, "query")
                }
            }

            // Unlike the sibling parsers, data is assigned only inside the root check, so a null
            // json leaves result.data at its default.
            result.data = data
        }
        return result
    }
}
