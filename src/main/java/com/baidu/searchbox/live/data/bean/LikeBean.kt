/*
 * Builds the JSON body of a like message with one key per field. For example, clickCount is sent
 * as click_count.
 */
package com.baidu.searchbox.live.data.bean

import org.json.JSONObject

/**
 * 点赞消息: 一段时间内累计的点赞次数, 作为 IM 扩展消息发出。
 */
data class LikeBean(
    val rid: Long,
    val uid: Long,
    val clickCount: Int,
    val versionCode: String,
    val cuid: String
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("rid", rid)
        put("uid", uid)
        put("click_count", clickCount)
        put("version_code", versionCode)
        put("cuid", cuid)
    }
}
