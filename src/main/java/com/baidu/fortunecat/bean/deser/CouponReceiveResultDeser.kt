/*
 * Turns a coupon-claim response into a CouponReceiveResult. Error fields are read from the root
 * object, and the status, risk level and jump URL are read from the "data" object through JsonUtil
 * lookups.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.CouponReceiveResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CouponReceiveResultDeser: JsonDeserializer<CouponReceiveResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CouponReceiveResult {
        val result = CouponReceiveResult()
        val data = CouponReceiveResult.Data()
        val obj = json?.asJsonObject
        if (obj != null) {
            result.parseErrorData(obj)

            val dataJo = JsonUtil.getJsonObject(obj, "data")
            if (dataJo != null) {
                data.status = JsonUtil.getInt(dataJo, "status")
                data.riskLevel = JsonUtil.getInt(dataJo, "risk_level")
                data.jumpUrl = JsonUtil.getString(dataJo, "jump_url")
            }
        }
        // Data is attached even when the body or "data" is absent, and its fields stay unset in
        // that case.
        result.data = data
        return result
    }
}
