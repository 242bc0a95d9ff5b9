/*
 * Pulls the query part out of a URL string and parses it into a URL-decoded key-value map.
 */
package com.baidu.searchbox.live.yy.impl.utils

import android.text.TextUtils

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Returns the text after the first '?', so "a?x=1" gives "x=1". Gives null if '?' is absent or
 * first; an empty url comes back unchanged.
 */
fun getParamsStr(url:String):String?{
    var params: String? = url
    if (!TextUtils.isEmpty(url)){
        val qIndex = url.indexOf("?")
        if (qIndex > 0) {
            params = url.substring(qIndex + 1)
        } else {
            params = null
        }
    }
    return params
}

fun stringToMap(input:String):Map<String,String>?{
    var map: MutableMap<String, String>? = mutableMapOf<String, String>()
    if (!TextUtils.isEmpty(input)) {
        val paramArr = input.split("&".toRegex())
        for (p in paramArr) {
            val key = p.split("=".toRegex())[0]
            var value = ""
            // Only the first two '=' segments count: "a=b=c" maps a to b, and "a" maps a to "".
            // Repeated keys keep the last value.
            if (p.split("=".toRegex()).size > 1) value = p.split("=".toRegex())[1]
            try {
                map?.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                throw  RuntimeException("This method requires UTF-8 encoding support", e)
            }
        }
    } else {
        map = null
    }
    return map
}
