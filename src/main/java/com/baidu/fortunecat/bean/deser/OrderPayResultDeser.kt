/*
 * Parses a payment response into OrderPayResult. Error fields come from the root, and the order
 * id, transaction source, price and creation time are copied from "data".
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.OrderPayResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OrderPayResultDeser : JsonDeserializer<OrderPayResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): OrderPayResult {
        val result: OrderPayResult = OrderPayResult()
        val data: OrderPayResult.Data = OrderPayResult.Data()
        val rootJsonObject = json?.asJsonObject
        if (rootJsonObject != null) {
            result.parseErrorData(rootJsonObject)
            val dataJsonObject = JsonUtil.getJsonObject(rootJsonObject, "data")
            if (dataJsonObject != null) {
                with(data) {
                    orderId = JsonUtil.getString(dataJsonObject, "order_id")
                    transactionFrom = JsonUtil.getString(dataJsonObject, "transaction_from")
                    // The raw order_price is divided by 100, so a server value of 1999 is stored
                    // as 19.99; orderPrice therefore holds the scaled value, not the one sent.
                    orderPrice = JsonUtil.getDouble(dataJsonObject, "order_price") / 100.0
                    // ctime is kept as the raw string, with no date parsing.
                    ctime = JsonUtil.getString(dataJsonObject, "ctime")
                }
            }
        }
        // Assigned even when input is missing, leaving an empty Data with default fields.
        result.data = data
        return result
    }
}
