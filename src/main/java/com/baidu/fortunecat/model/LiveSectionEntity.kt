/*
 * Models a live entry in a goods home theme section. Gson can fill it through the @SerializedName
 * keys, or the JsonObject constructor first lets the parent parse the same object and then reads
 * each field by hand.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class LiveSectionEntity : GoodsHomeThemeSectionEntity {

    @SerializedName("is_multiple_live")
    var isMultipleLive: Boolean? = false //稿件是大图还是小图
    @SerializedName("id")
    var id: String? = null //稿件id
    @SerializedName("title")
    var title: ImageEntity? = null
    @SerializedName("sub_title")
    var subTitle: String? = null
    @SerializedName("cover")
    var cover: ImageEntity? = null
    @SerializedName("product")
    var product: List<ImageEntity>? = null
    @SerializedName("title_word")
    var titleWord: String? = null  //文字描述
    @SerializedName("gem_id")
    var gemId: String? = null
    @SerializedName("gem_type")
    var gemType: Int? = null
    @SerializedName("live_id")
    var liveId: Long? = null
    @SerializedName("live_type")
    var liveType: Int? = null
    @SerializedName("live_status")
    var liveStatus: Int? = null
    @SerializedName("cmd")
    var liveScheme : String? = null

    constructor() : super() {

    }


    constructor(data: JsonObject) : super(data) {
        // The hand parser takes id from "card_id", not the annotated "id", so Gson and this
        // constructor fill id from different keys.
        id = JsonUtil.getString(data, "card_id")
        // title is an image object, not text; the written description lives in titleWord.
        title = ModelUtil.parseModel(data, "title", ImageEntity::class.java, false)
        subTitle = JsonUtil.getString(data, "sub_title")
        JsonUtil.getJsonObject(data, "cover")?.let {
            cover = ImageEntity(it)
        }
        // product is set only when a "product" array exists, each element converted to an
        // ImageEntity by ModelUtil.parseImgs.
        JsonUtil.getJsonArray(data, "product")?.let {
            product = ModelUtil.parseImgs(it)
        }
        titleWord = JsonUtil.getString(data, "title_word")
        gemId= JsonUtil.getString(data, "gem_id")
        gemType= JsonUtil.getInt(data, "gem_type")
        liveId = JsonUtil.getLong(data, "live_id")
        liveType = JsonUtil.getInt(data, "live_type")
        liveStatus = JsonUtil.getInt(data, "live_status")
        // isMultipleLive is read from "bigger_one", while Gson maps it from "is_multiple_live", so
        // the two parsing paths use different keys.
        isMultipleLive = JsonUtil.getBoolean(data, "bigger_one")
        liveScheme = JsonUtil.getString(data, "cmd")
    }
}
