/*
 * Describes a shop: its id, name and cover, two qualification flags, related live sessions,
 * recommended goods, a mini-program IM value and a score. The JsonObject constructor reads several
 * keys that differ from the Gson names: "bond", "recommend_list", "im_xcx", and "qualification",
 * which fills a different field than it does under Gson. The lists and score are parsed into their
 * own entity types by ModelUtil.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ShopEntity : FcObjectEntity {

    constructor()

    /**
     * 小店ID
     */
    @SerializedName("shop_id")
    var shopId: String? = null

    /**
     * 小店名
     */
    @SerializedName("name")
    var shopName: String? = null
    /**
     * 封面图
     */
    @SerializedName("cover")
    var cover: String? = null
    /**
     * 是否有资质
     */
    @SerializedName("hasQualification")
    var hasQualification: Boolean = false
    /**
     * 是否缴纳保证金
     */
    @SerializedName("qualification")
    var hasBond: Boolean = false

    @SerializedName("live_list")
    var relatedLive: List<ShopLiveEntity>? = null

    /**
     * Gson reads this from "recommendGoods", while the JSON constructor reads "recommend_list".
     */
    @SerializedName("recommendGoods")
    var recommendGoods: List<GoodsCardEntity>? = null

    @SerializedName("imXcx")
    var imXcx: String? = null

    @SerializedName("shop_score")
    var score: ShopScoreEntity? = null

    constructor(data: JsonObject) : super() {
        this.shopId = JsonUtil.getString(data, "shop_id")
        this.shopName = JsonUtil.getString(data, "name")
        this.cover = JsonUtil.getString(data, "cover")
        this.hasQualification = JsonUtil.getBoolean(data, "qualification")
        // This reads the "bond" key, which no Gson annotation in this class uses.
        this.hasBond = JsonUtil.getBoolean(data, "bond")
        relatedLive = ModelUtil.parseModelList(data, "live_list", ShopLiveEntity::class.java)
        recommendGoods = ModelUtil.parseModelList(data, "recommend_list", GoodsCardEntity::class.java)
        imXcx = JsonUtil.getString(data, "im_xcx")
        score = ModelUtil.parseModel(data, "shop_score", ShopScoreEntity::class.java)
    }


}
