/*
 * Holds three shop ratings (desc, service, delivery) as nullable doubles, read from same-named
 * JSON keys after the base constructor handles the object.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject

class ShopScoreEntity : FcObjectEntity {

    var desc: Double? = null

    var service: Double? = null

    var delivery: Double? = null

    constructor()

    constructor(data: JsonObject) : super(data) {
        desc = JsonUtil.getDouble(data,"desc")
        service = JsonUtil.getDouble(data,"service")
        delivery = JsonUtil.getDouble(data,"delivery")

    }
}
