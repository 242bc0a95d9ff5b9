/*
 * Gson-mapped share payload with a link, an ImageInfo, a title and body text; absent keys leave
 * fields null.
 */
package com.baidu.searchbox.feedmodels

import com.google.gson.annotations.SerializedName

class Share {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("image")
    var image: ImageInfo? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("content")
    var content: String? = null
}
