/*
 * Reads a cart count. Error fields come from the root, and the "count" long under "data" goes into
 * Data.cartCount. Data is attached even when nothing was parsed.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.GoodsLiveCartCountResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class GoodsLiveCartCountResultDeser: JsonDeserializer<GoodsLiveCartCountResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GoodsLiveCartCountResult {
        val result = GoodsLiveCartCountResult()
        val data = GoodsLiveCartCountResult.Data()
        val obj = json?.asJsonObject
        if (obj != null) {
            result.parseErrorData(obj)
            val dataJo = JsonUtil.getJsonObject(obj, "data")
            if (dataJo != null) {
                // The JSON key is "count", while the field it fills is cartCount.
                data.cartCount = JsonUtil.getLong(dataJo, "count")
            }
        }
        result.data = data;
        return result
    }
}
