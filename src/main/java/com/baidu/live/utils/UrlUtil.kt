package com.baidu.live.utils

import android.net.Uri

object UrlUtil {

    /**
     * Appends each parameter to the url's query; values are url-encoded.
     */
    @JvmStatic
    fun addParam(url: String, params: Map<String, String>?): String {
        if (params.isNullOrEmpty()) {
            return url
        }
        val builder = Uri.parse(url).buildUpon()
        params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }

    /**
     * The query part of a url, without the "?"; null when there is none.
     */
    @JvmStatic
    fun getParams(url: String?): String? {
        val index = url?.indexOf('?') ?: -1
        if (index < 0) {
            return null
        }
        return url!!.substring(index + 1).substringBefore('#')
    }

    /**
     * "a=1&b=2" to a map of decoded keys and values.
     */
    @JvmStatic
    fun stringToMap(query: String?): Map<String, String>? {
        if (query.isNullOrEmpty()) {
            return null
        }
        val map = LinkedHashMap<String, String>()
        query.split('&').forEach { pair ->
            if (pair.isNotEmpty()) {
                val key = Uri.decode(pair.substringBefore('='))
                val value = if (pair.contains('=')) Uri.decode(pair.substringAfter('=')) else ""
                map[key] = value
            }
        }
        return map
    }
}
