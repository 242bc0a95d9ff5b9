/*
 * Models a shop portal switch and jump URL parsed from JSON.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject

class ShopPortalEntity : FcObjectEntity {
    var isOpen = false

    var jumpUrl: String? = null

    constructor()

    constructor(data: JsonObject) {
        // Open only when switch equals exactly 1.
        isOpen = JsonUtil.getInt(data,"switch") == 1
        jumpUrl = JsonUtil.getString(data,"url")
    }
}
