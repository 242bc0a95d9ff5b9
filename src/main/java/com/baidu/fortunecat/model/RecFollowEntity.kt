/*
 * Pairs a recommended user with a list of that user's content cards. The JSON constructor passes
 * the object to FcObjectEntity and then fills both fields.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class RecFollowEntity : FcObjectEntity {

    constructor()

    constructor(data: JsonObject) : super(data) {
        // The user is read from the "kol" key, although the Gson name is "user".
        this.user = ModelUtil.parseModel(data, "kol", UserEntity::class.java)
        // The cards come from the "contents" array, which is parsed by ModelUtil.parseCardList.
        this.contentList = ModelUtil.parseCardList(data.getAsJsonArray("contents"))
    }

    @SerializedName("user")
    var user: UserEntity? = null

    @SerializedName("contentList")
    var contentList: List<CardEntity>? = null
}
