/*
 * Holds one message for a goods detail, as text and an avatar, read from "msg" and "avatar" after
 * the base class receives the same JSON.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class GoodsDetailMessageEntity : FcObjectEntity {
    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    constructor() : super()

    constructor(data: JsonObject): super(data){
        with(JsonUtil) {
            msg = data.getString("msg")
            avatar = data.getString("avatar")
        }
    }
}
