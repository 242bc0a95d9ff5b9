/*
 * Builds a card of type 4 from a gem JSON object, then accepts it only for topic or grass content.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.modelconst.CARD_TYPE_GRASS
import com.baidu.fortunecat.modelconst.CARD_TYPE_TOPIC
import com.google.gson.JsonObject

class TopicAndGrassCardEntity : CardEntity {
    constructor() {
        cardType = 4
    }

    constructor(data: JsonObject) {
        cardType = 4
        parseData(data)
    }

    private fun parseData(data: JsonObject) {
        // Sets cardType again so every parse leaves it at 4.
        cardType = 4
        title = JsonUtil.getString(data, "title")
        cardID = JsonUtil.getString(data, "gem_id")
        contentType = JsonUtil.getInt(data, "gem_type")
        cover = ModelUtil.parseModel(data, "cover", ImageEntity::class.java)
        jumpURL = JsonUtil.getString(data, "jump_url")
    }

    override fun isValid(): Boolean {
        // Any gem_type other than CARD_TYPE_TOPIC or CARD_TYPE_GRASS fails before the base card
        // check runs.
        if (contentType != CARD_TYPE_TOPIC && contentType != CARD_TYPE_GRASS) {
            return false
        }
        return super.isCardValid()
    }
}
