/*
 * Models one goods review: reviewer avatar and nickname, publish time, integer score, text, images
 * and replies. The properties carry no `@SerializedName`, so Gson would use the camelCase names,
 * while the JSON constructor reads snake_case keys such as "pub_time" and "img_list".
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject

class GoodsEvaluateEntity : FcObjectEntity {

    var avatar: String? = null
    var nickname: String? = null
    var pubTime: String? = null
    var score: Int = 0
    var content: String? = null
    var imgs: List<ImageEntity>? = null
    var reply: List<GoodsEvaluateReplyEntity>? = null

    constructor() : super()

    constructor(data: JsonObject) : super(data) {
        with(JsonUtil) {
            avatar = data.getString("avatar")
            nickname = data.getString("nickname")
            pubTime = data.getString("pub_time")
            score = data.getInt("score")
            content = data.getString("content")
        }
        // The image list and the reply list are parsed through `ModelUtil` into nested entity
        // lists.
        with(ModelUtil) {
            imgs = data.parseModelList("img_list", ImageEntity::class.java)
            reply = data.parseModelList("reply", GoodsEvaluateReplyEntity::class.java)
        }
    }
}
