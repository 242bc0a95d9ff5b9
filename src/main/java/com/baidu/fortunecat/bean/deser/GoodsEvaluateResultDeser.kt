/*
 * Parses an evaluation response into GoodsEvaluateResult. Error fields come from the root object,
 * and only the "sku_id" string is read from "data". It is stored directly on the result, with no
 * Data wrapper.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.GoodsEvaluateResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class GoodsEvaluateResultDeser: JsonDeserializer<GoodsEvaluateResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GoodsEvaluateResult {
        val result = GoodsEvaluateResult()
        val obj = json?.asJsonObject
        if (obj != null) {
            result.parseErrorData(obj)
            // skuId stays unset when the body or the "data" object is missing.
            val dataJo = JsonUtil.getJsonObject(obj, "data")
            if (dataJo != null) {
                result.skuId = JsonUtil.getString(dataJo, "sku_id")
            }
        }
        return result
    }
}
