/*
 * Gson-mapped video details: frame width and height, a playback URL and a duration, each null when
 * its key is absent from the JSON.
 */
package com.baidu.searchbox.feedmodels

import com.google.gson.annotations.SerializedName

class Video {
    /**
     * 视频高度
     */
    @SerializedName("video_height")
    var videoHeight: Int? = null

    /**
     * 视频url
     */
    @SerializedName("play_url")
    var playUrl: String? = null

    /**
     * 视频宽度
     */
    @SerializedName("video_width")
    var videoWidth: Int? = null

    /**
     * 视频时长
     */
    @SerializedName("duration")
    var duration: Long? = null
}
