/*
 * Gson-mapped live-stream details; every field is nullable and starts as null, so a key missing
 * from the JSON leaves its field null.
 */
package com.baidu.searchbox.feedmodels

import com.google.gson.annotations.SerializedName

class LiveInfo {
    /**
     * 直播人数
     */
    @SerializedName("view_num")
    var viewNum: Long? = null

    /**
     * 直播状态
     */
    @SerializedName("live_status")
    var liveStatus: Int? = null

    /**
     * 直播id
     */
    @SerializedName("live_id")
    var liveId: String? = null

    /**
     * scheme
     */
    @SerializedName("cmd")
    var liveScheme: String? = null

    /**
     * 直播方式
     */
    @SerializedName("live_type")
    var liveType: Int? = null
}
