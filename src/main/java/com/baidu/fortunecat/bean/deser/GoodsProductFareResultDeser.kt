/*
 * Parses shipping-fare info. Error fields come from the root. From "data", the "free_mail_price"
 * value is scaled down by 100 and the "support_sale" int is read. Both go into a Data that is
 * always attached.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.GoodsProductFareResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class GoodsProductFareResultDeser: JsonDeserializer<GoodsProductFareResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GoodsProductFareResult {
        val result = GoodsProductFareResult()
        val data = GoodsProductFareResult.Data()
        val obj = json?.asJsonObject
        if (obj != null) {
            result.parseErrorData(obj)

            val dataJo = JsonUtil.getJsonObject(obj, "data")
            if (dataJo != null) {
                // Double.div(Int) keeps the fraction, so a value of 1250 becomes 12.5 and 99
                // becomes 0.99.
                data.fare = JsonUtil.getDouble(dataJo, "free_mail_price").div(100)
                data.supportSale = JsonUtil.getInt(dataJo, "support_sale")
            }
        }
        result.data = data
        return result
    }
}
