/*
 * Holds a card's market data, a type, a price and a cover image, read from JSON at construction.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject

class MarketInfo : FcObjectEntity {
    var type: Int = 1
    var price: Double = 0.0
    var cover : ImageEntity? = null

    constructor(data: JsonObject) : super() {
        parseData(data)
    }

    private fun parseData(data: JsonObject) {
        // The fallback of 1 matches the field's initial value, so type is 1 unless the JSON
        // supplies another.
        type = JsonUtil.getInt(data, "type", 1)
        price = JsonUtil.getDouble(data, "price")
        cover = ModelUtil.parseModel(data,"cover", ImageEntity::class.java)
    }
}
