/*
 * Gson deserializer that builds an ActivityNewUserAwardPopupResult. It first reads the error
 * fields from the top-level object, then copies display, cover, title, scheme and origin price
 * from the nested data object into a new Data. A null element gives a result with no data
 * attached.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.ActivityNewUserAwardPopupResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ActivityNewUserAwardResultDeser : JsonDeserializer<ActivityNewUserAwardPopupResult> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): ActivityNewUserAwardPopupResult {
        val result = ActivityNewUserAwardPopupResult()
        json?.let {
            val jsonObject = it.asJsonObject
            if (jsonObject != null) {
                result.parseErrorData(jsonObject)
                val data = ActivityNewUserAwardPopupResult.Data()
                val dataObject = jsonObject.getAsJsonObject("data")
                // The third argument, -1, is passed to JsonUtil.getInt as the display fallback.
                data.display = JsonUtil.getInt(dataObject, "display", -1)
                data.cover = JsonUtil.getString(dataObject, "cover")
                data.title = JsonUtil.getString(dataObject, "title")
                data.scheme = JsonUtil.getString(dataObject, "scheme")
                // A missing origin_price makes get return null, so asLong throws. That exception,
                // or any other, is caught and leaves originPrice null instead of failing the whole
                // parse.
                data.originPrice = try {
                    dataObject.get("origin_price").asLong
                } catch (e: Exception) {
                    null
                }

                result.data = data
            }
        }
        return result
    }

}
