/*
 * Holds a goods item waiting for a review: cover, title, shop ID and shop name, read from
 * snake_case keys such as "shop_id" after the base constructor gets the JSON.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject

class GoodsPreEvaluateEntity : FcObjectEntity {

    var cover: String? = null
    var title: String? = null
    var shopId: Long = 0
    var shop: String? = null

    constructor() : super()

    constructor(data: JsonObject) : super(data) {
        with(JsonUtil) {
            cover = data.getString("cover")
            title = data.getString("title")
            shopId = data.getLong("shop_id")
            shop = data.getString("shop")
        }
    }
}
