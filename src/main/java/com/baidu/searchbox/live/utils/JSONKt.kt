@file:JvmName("JSONKt")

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
