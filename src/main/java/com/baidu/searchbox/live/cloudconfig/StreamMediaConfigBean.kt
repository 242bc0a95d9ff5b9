/*
 * Keeps cloud "config" and "switch" entries as maps from key to that entry's JSON object text. The
 * object form of parserJson stores each section's raw text through SharedPrefHelper. It fills the
 * matching map only while that map is empty. The string form does the key-by-key parsing for
 * either map.
 */
package com.baidu.searchbox.live.cloudconfig

import com.baidu.live.utils.sp.SharedPrefHelper
import org.json.JSONException
import org.json.JSONObject

data class StreamMediaConfigBean(val configMap: HashMap<String, String> = HashMap(),
                                 val switchMap: HashMap<String, String> = HashMap()) {
    fun parserJson(json: JSONObject) {
        val configJson = json.optJSONObject("config")
        configJson?.let {
            SharedPrefHelper.getInstance().putString("cloud_config", it.toString())
            // Only the first section to arrive fills the map, and later responses are still
            // written to preferences. For example, a second response with new keys leaves
            // configMap unchanged.
            if (configMap.size == 0) {
                parserJson(it.toString(), configMap)
            }
        }
        val switchJson = json.optJSONObject("switch")
        switchJson?.let {
            SharedPrefHelper.getInstance().putString("cloud_switch", it.toString())
            if (switchMap.size == 0) {
                parserJson(it.toString(), switchMap)
            }
        }
    }

    fun parserJson(jsonStr: String, map: HashMap<String, String>) {
        try {
            val json = JSONObject(jsonStr)
            val keyIter: Iterator<String> = json.keys()
            while (keyIter.hasNext()) {
                val key = keyIter.next()
                // Keys whose value is not a JSON object, such as a plain string or a number, are
                // skipped.
                val value: String = json.optJSONObject(key)?.toString() ?: continue
                map[key] = value
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
