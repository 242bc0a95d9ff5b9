/*
 * Gson-mapped image size, format and url; each field stays null when its key is absent.
 */
package com.baidu.searchbox.feedmodels

import com.google.gson.annotations.SerializedName

class ImageInfo {

    @SerializedName("height")
    var height: Int? = null

    @SerializedName("format")
    var format: Int? = null

    @SerializedName("width")
    var width: Int? = null

    @SerializedName("url")
    var url: String? = null
}
