/*
 * Wraps an order detail response in OrderDetailResult. Error fields are read from the root, and
 * the whole "data" object is handed to the OrderDetailEntity constructor.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.OrderDetailResult
import com.baidu.fortunecat.model.OrderDetailEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OrderDetailResultDeser : JsonDeserializer<OrderDetailResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): OrderDetailResult {
        val result: OrderDetailResult = OrderDetailResult()
        val data: OrderDetailResult.Data = OrderDetailResult.Data()
        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)
            val dataJsonObject = rootJsonObject?.getAsJsonObject("data")
            if (dataJsonObject != null) {
                with(data) {
                    // The entity reads its own fields from the data object; this deserializer
                    // picks out none of them itself.
                    orderDetailEntity = OrderDetailEntity(dataJsonObject)
                }
            }
        }
        // Always assigned, so result.data is an empty Data when the root or "data" is absent.
        result.data = data
        return result
    }
}
