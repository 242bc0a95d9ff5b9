/*
 * Base of the response beans, holding the error code and messages that parseErrorData copies from
 * a JSON object.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject

import java.io.Serializable

open class BaseBean : Serializable {
    var errorCode = 0
    var errorMsg = ""
    var tipMsg = ""

    fun parseErrorData(jsonObj: JsonObject?) {
        // A null object leaves all three fields unchanged.
        jsonObj?.let {
            val util = JsonUtil

            // Passes -1 as the errno fallback, which differs from the initial 0.
            errorCode = util.getInt(jsonObj, "errno", -1)
            errorMsg = util.getString(jsonObj, "errmsg")
            tipMsg = util.getString(jsonObj, "tipmsg")
        }
    }
}
