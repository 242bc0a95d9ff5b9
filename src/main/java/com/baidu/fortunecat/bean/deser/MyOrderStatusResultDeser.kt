/*
 * Reads order status counts into MyOrderStatusResult. Error fields are taken from the root, then
 * each entry of "order_count" under "data" is parsed as an OrderStatusEntity.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.MyOrderStatusResult
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.OrderStatusEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class MyOrderStatusResultDeser : JsonDeserializer<MyOrderStatusResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MyOrderStatusResult {
        val result: MyOrderStatusResult = MyOrderStatusResult()
        // Unlike the sibling parsers, parseErrorData is called even when json is null, and then it
        // receives null.
        result.parseErrorData(json?.asJsonObject)
        val data: MyOrderStatusResult.Data = MyOrderStatusResult.Data()
        (json as? JsonObject)?.run {
            // An absent "data" member gives null here, so the block is skipped and orderCount
            // keeps its default.
            getAsJsonObject("data")?.run {
                data.orderCount = ModelUtil.parseModelList(this, "order_count", OrderStatusEntity::class.java)
            }
        }
        result.data = data
        return result
    }
}
