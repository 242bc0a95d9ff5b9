/*
 * One search suggestion: the hot flag, the text shown in the search box, the keyword and a badge
 * icon. No field has @SerializedName, so Gson would match property names directly.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject

class SearchHotWordEntity : FcObjectEntity {
    /**
     * 是否热搜词
     */
    var isHot: Boolean = false
    /**
     * 展示在搜索框的值
     */
    var display: String? = null
    /**
     * 关键词（热搜词）
     */
    var word: String? = null
    /**
     * 热搜词角标
     */
    var hotIcon: String? = null

    constructor(data: JsonObject) : super() {
        this.isHot = JsonUtil.getBoolean(data, "is_hot")
        this.display = JsonUtil.getString(data, "display")
        // The keyword is read from the "keyword" key into the field named word.
        this.word = JsonUtil.getString(data, "keyword")
        this.hotIcon = JsonUtil.getString(data, "hot_icon")
    }

    internal constructor()

}
