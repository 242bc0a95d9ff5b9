/*
 * Deserializes a follow-status response. Error fields come from the root object, and three id
 * strings are copied from its "data" object into a new Data that is attached to the result.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.FollowStatusResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FollowStatusResultDeser : JsonDeserializer<FollowStatusResult> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): FollowStatusResult {

        val followStatusResult = FollowStatusResult()
        // A null element returns the bare result: no error fields are parsed and no Data is
        // attached.
        val follow = json?.asJsonObject ?: return followStatusResult
        followStatusResult.parseErrorData(follow)
        val data = FollowStatusResult.Data()
        val dataJo = follow.getAsJsonObject("data")
        data.buid = JsonUtil.getString(dataJo, "buid")
        // The JSON key "bduid" is stored in passId.
        data.passId = JsonUtil.getString(dataJo, "bduid")
        data.thirdId = JsonUtil.getString(dataJo, "third_id")
        followStatusResult.data = data
        return followStatusResult

    }
}
