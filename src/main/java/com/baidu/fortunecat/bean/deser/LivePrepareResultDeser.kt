package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.LivePrepareResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.LiveCardEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LivePrepareResultDeser : JsonDeserializer<LivePrepareResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LivePrepareResult {
        val result: LivePrepareResult = LivePrepareResult()
        var data: LivePrepareResult.Data = LivePrepareResult.Data()
        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)

            val dataJsonObject = JsonUtil.getJsonObject(rootJsonObject, "data")
            if (dataJsonObject != null) {
                data.listPrepare = ModelUtil.parseModelList(dataJsonObject, "todo", LiveCardEntity::class.java, true)
            }
        }
        // Always assigned, so a missing root or "data" still gives callers a non-null, empty Data.
        result.data = data
        return result
    }

}
