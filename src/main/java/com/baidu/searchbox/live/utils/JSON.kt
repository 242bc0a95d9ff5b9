package com.baidu.searchbox.live.utils

import org.json.JSONObject

/**
 * If a put throws, the loop stops and the entries added so far are returned.
 */
fun mapToJson(map: Map<String, String>): JSONObject {
    val json = JSONObject()
    try {
        for (entry in map.entries) {
            json.put(entry.key, entry.value)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return json
}

/**
 * For example, {a=1} becomes {"data":{"a":"1"}}.
 */
fun transformToLiveParam(post: Map<String, String>):JSONObject{
    val json = JSONObject()
    json.put("data", mapToJson(post))
    return json
}

/**
 * The query parameters of the scheme as a JSON object ({"roomId":"1", ...}); null for a scheme that
 * is not a URI.
 */
fun String.paramsToJson(): org.json.JSONObject? {
    val uri = try {
        android.net.Uri.parse(this)
    } catch (e: Exception) {
        return null
    }
    if (uri.isOpaque) return null
    val json = org.json.JSONObject()
    uri.queryParameterNames.forEach { json.put(it, uri.getQueryParameter(it)) }
    return json
}
