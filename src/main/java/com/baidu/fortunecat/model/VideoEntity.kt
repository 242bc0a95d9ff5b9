/*
 * Holds a video's cover, play URL and dimensions. Gson fills it through the SerializedName keys,
 * so it reads "url", while the JsonObject constructor reads "play_url". The width and height are
 * nullable floats.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class VideoEntity : FcObjectEntity {
    /**
     * 封面
     */
    @SerializedName("cover")
    var cover: ImageEntity? = null

    /**
     * 视频播放路径
     */
    @SerializedName("url")
    var url: String? = null

    /**
     * 视频宽度
     */
    @SerializedName("video_width")
    var videoWidth: Float? = null

    /**
     * 视频高度
     */
    @SerializedName("video_height")
    var videoHeight: Float? = null

    constructor() : super()

    /**
     * Missing keys leave fields to whatever JsonUtil and ModelUtil return.
     */
    constructor(jsonItem: JsonObject) : super() {
        cover = ModelUtil.parseModel<ImageEntity>(jsonItem, "cover", ImageEntity::class.java)
        url = JsonUtil.getString(jsonItem, "play_url")
        videoWidth = JsonUtil.getFloat(jsonItem, "video_width")
        videoHeight = JsonUtil.getFloat(jsonItem, "video_height")
    }

    /**
     * Never rejects an instance, even when url is null.
     */
    override fun isValid(): Boolean {
        return true
    }
}
