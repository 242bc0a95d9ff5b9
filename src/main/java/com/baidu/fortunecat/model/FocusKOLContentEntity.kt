/*
 * Pairs a KOL author with one of their articles for the follow page. The JSON constructor reads
 * keys that differ from the Gson names: "kol" instead of "user", and "content" instead of
 * "contentList".
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * @Description: 关注页中KOL发布的文章内容
 */
class FocusKOLContentEntity : FcObjectEntity {
    // 文章作者
    @SerializedName("user")
    var user: UserEntity? = null

    // 文章内容
    @SerializedName("contentList")
    var content: CardEntity? = null

    constructor() : super()

    constructor(data: JsonObject) : super(data) {
        user =
            ModelUtil.parseModel(
                data,
                "kol",
                UserEntity::class.java
            )
        // getAsJsonObject returns null when "content" is absent and throws ClassCastException when
        // it is not an object.
        content =
            ModelUtil.parseCard(
                data.getAsJsonObject("content")
            )
    }
}
