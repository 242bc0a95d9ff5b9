/*
 * Builds an ActivityPopupResult from a Gson element. Error fields come from the top-level object.
 * The two image strings, the coupon list, the received flag, the scheme and the activity name are
 * then copied from the nested data object into a new Data. For a null element the result is
 * returned without data.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.ActivityPopupResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ActivityPopupResultDeser : JsonDeserializer<ActivityPopupResult> {
    override fun deserialize(
            jsonElement: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): ActivityPopupResult {
        val result = ActivityPopupResult()
        if (jsonElement != null) {
            val jsonObject = jsonElement.asJsonObject
            if (jsonObject != null) {
                result.parseErrorData(jsonObject)
                val data = ActivityPopupResult.Data()
                // Every field below is read from the nested data object, not from the top level
                // where the error fields live.
                val dataJsonObject = jsonObject.getAsJsonObject("data")
                data.imgNotReceive = JsonUtil.getString(dataJsonObject, "img_not_receive")
                data.imgReceive = JsonUtil.getString(dataJsonObject, "img_receive")
                // coupon_list is read as an array of strings, not as model objects.
                data.couponList = JsonUtil.getStringArray(dataJsonObject, "coupon_list")
                // The server key is_received is stored as isReceived.
                data.isReceived = JsonUtil.getBoolean(dataJsonObject, "is_received")
                data.scheme = JsonUtil.getString(dataJsonObject, "scheme")
                data.activityName = JsonUtil.getString(dataJsonObject, "activity_name")
                result.data = data
            }
        }

        return result
    }
}
