/*
 * Holds one reply to a goods review, its text and an integer type, read after the base class gets
 * the JSON.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject

class GoodsEvaluateReplyEntity : FcObjectEntity {

    var content: String? = null
    var type: Int = 0

    constructor() : super()

    constructor(data: JsonObject) : super(data) {
        with(JsonUtil) {
            content = data.getString("content")
            type = data.getInt("type")
        }
    }
}
