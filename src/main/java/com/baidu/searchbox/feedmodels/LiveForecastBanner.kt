/*
 * Gson-mapped banner with a title, a cover image and a schema string, each left null when its JSON
 * key is missing.
 */
package com.baidu.searchbox.feedmodels

import com.baidu.fortunecat.model.ImageEntity
import com.google.gson.annotations.SerializedName

class LiveForecastBanner {

    // 封面描述
    @SerializedName("title")
    var title: String? = null

    // 封面图片
    @SerializedName("cover")
    var cover: ImageEntity? = null

    // 唤起schame链接
    @SerializedName("schema")
    var schema: String? = null
}
