package com.baidu.searchbox.live.data

import org.json.JSONObject

/**
 * 接口返回的错误信息: errno 为 0 表示成功。
 */
class LiveErrorInfo(val errno: Int, val errmsg: String?)

/**
 * 从接口返回的 JSON 中取出 errno/errmsg; 不是 JSON 或没有 errno 时为 null。
 */
fun getErrorFromJson(json: String?): LiveErrorInfo? {
    if (json.isNullOrEmpty()) return null
    return try {
        val obj = JSONObject(json)
        if (!obj.has("errno")) null else LiveErrorInfo(obj.optInt("errno"), obj.optString("errmsg"))
    } catch (e: Exception) {
        null
    }
}
