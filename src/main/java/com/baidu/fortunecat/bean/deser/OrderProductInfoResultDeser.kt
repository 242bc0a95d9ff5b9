/*
 * Parses an order product info response into OrderProductInfoResult. Error fields are read from
 * the root, and the whole "data" object goes to the OrderProductInfoEntity constructor, which
 * reads the fields itself.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.OrderProductInfoResult
import com.baidu.fortunecat.model.OrderProductInfoEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OrderProductInfoResultDeser : JsonDeserializer<OrderProductInfoResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): OrderProductInfoResult {
        val result: OrderProductInfoResult = OrderProductInfoResult()
        val data: OrderProductInfoResult.Data = OrderProductInfoResult.Data()
        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)
            // A missing "data" member yields null, and the entity is then not created.
            val dataJsonObject = rootJsonObject?.getAsJsonObject("data")
            if (dataJsonObject != null) {
                with(data) {
                    orderProductInfoEntity = OrderProductInfoEntity(dataJsonObject)
                }
            }
        }
        // Assigned outside the checks, so a null root or missing "data" still produces a non-null,
        // empty Data.
        result.data = data
        return result
    }
}
