/*
 * Turns an order placement response into OrderPlaceResult. Error fields come from the root, and an
 * OrderPayInfoEntity is built from the entire "data" object.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.OrderPlaceResult
import com.baidu.fortunecat.model.OrderPayInfoEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OrderPlaceResultDeser : JsonDeserializer<OrderPlaceResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): OrderPlaceResult {
        val result: OrderPlaceResult = OrderPlaceResult()
        val data: OrderPlaceResult.Data = OrderPlaceResult.Data()
        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)
            // getAsJsonObject returns null for an absent "data" member, which leaves
            // orderPayInfoEntity at its default.
            val dataJsonObject = rootJsonObject?.getAsJsonObject("data")
            if (dataJsonObject != null) {
                with(data) {
                    orderPayInfoEntity = OrderPayInfoEntity(dataJsonObject)
                }
            }
        }
        // Set unconditionally so callers always get a Data instance.
        result.data = data
        return result
    }
}
