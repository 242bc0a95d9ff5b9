/*
 * Holds a shop live item: the JsonObject constructor reads live_id, title and cmd through
 * JsonUtil, while the SerializedName annotations name the keys used for Gson mapping.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ShopLiveEntity : FcObjectEntity{
    @SerializedName("liveId")
    var liveId:Long? = null
    @SerializedName("title")
    var title:String? = null
    @SerializedName("cmd")
    var liveScheme:String? = null

    constructor(data: JsonObject) : super(data) {

        liveId = JsonUtil.getLong(data,"live_id")
        title = JsonUtil.getString(data,"title")
        liveScheme = JsonUtil.getString(data,"cmd")
    }

    constructor()
}
