package com.baidu.searchbox.live.data

import com.baidu.searchbox.live.data.pojo.LiveMultirateInfo

/**
 * The stream one player plays: its URL and format (flv or rtmp), and the clarities it offers.
 */
class LiveFormat {
    var url: String? = null
    var format: String? = null
    var multirateInfo: LiveMultirateInfo? = null

    /** The flv stream when there is one, else the rtmp stream. */
    fun init(rtmpUrl: String?, flvUrl: String?, multirateInfo: LiveMultirateInfo?) {
        if (!flvUrl.isNullOrEmpty()) {
            url = flvUrl
            format = "flv"
        } else {
            url = rtmpUrl
            format = "rtmp"
        }
        this.multirateInfo = multirateInfo
    }
}
