/*
 * Holds one live comment, a portrait string and the comment text, both read from the given JSON
 * object at construction.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject

class LiveComment : FcObjectEntity {

    var portrait: String? = null
    var content: String? = null

    constructor(data: JsonObject) : super() {
        parseData(data)
    }

    private fun parseData(data: JsonObject) {
        portrait = JsonUtil.getString(data, "portrait")
        content = JsonUtil.getString(data, "content")
    }
}
