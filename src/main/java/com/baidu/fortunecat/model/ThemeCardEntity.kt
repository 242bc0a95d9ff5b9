/*
 * Builds a theme card whose cardType is 5 in both constructors; the JSON path adds scheme as
 * jumpURL and an ImageEntity cover.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject

class ThemeCardEntity : CardEntity {
    constructor() {
        cardType = 5
    }

    constructor(data: JsonObject) {
        cardType = 5
        jumpURL = JsonUtil.getString(data, "scheme")
        cover = ModelUtil.parseModel(data, "cover", ImageEntity::class.java)
    }
}
