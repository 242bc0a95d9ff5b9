/*
 * A price-range tag for search filtering, holding an id, a label and the bounds as strings.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SearchPriceTagEntity : FcObjectEntity {
    /**
     * The no-argument constructor leaves the id at -1, which marks a tag not built from JSON.
     */
    @SerializedName("id")
    var id: Int = -1
    @SerializedName("name")
    var name: String? = null
    /**
     * 开始价格
     */
    @SerializedName("search_low_price")
    var lowPrice: String? = null
    /**
     * 结束价格
     */
    @SerializedName("search_high_price")
    var highPrice: String? = null

    /**
     * 是否选中状态
     */
    var isSelected: Boolean = false


    internal constructor()

    /**
     * The object first goes to FcObjectEntity, then the four fields are read with the same keys
     * Gson uses.
     */
    constructor(data: JsonObject) : super(data) {
        this.name = JsonUtil.getString(data, "name")
        this.id = JsonUtil.getInt(data, "id")
        this.lowPrice = JsonUtil.getString(data, "search_low_price")
        this.highPrice = JsonUtil.getString(data, "search_high_price")
    }

}
