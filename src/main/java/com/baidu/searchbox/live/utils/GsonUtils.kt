/*
 * Kotlin extensions that turn JSONArray entries into lists and run JSONObject parsing blocks with
 * exceptions caught, either logged or passed to a callback.
 */
package com.baidu.searchbox.live.utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns null, not an empty list, for an empty array; a null from transform drops that entry, and
 * a non-object entry makes getJSONObject throw.
 */
fun <T> JSONArray.parse(transform: (JSONObject) -> T): MutableList<T>? {
    val length = length()
    if (length == 0) {
        return null
    }
    val list = mutableListOf<T>()

    (0 until length).forEach { index ->
        val itab = getJSONObject(index)
        transform(itab)?.let {
            list.add(it)
        }
    }
    return list
}

fun JSONObject.safeParse(block: JSONObject.() -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun JSONObject.safeParse(block: JSONObject.() -> Unit, exception: (Exception) -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        exception(e)
    }
}

/**
 * The JvmName avoids a JVM signature clash with the Unit overload; null means either a caught
 * exception or a block that returned null.
 */
@JvmName("safeParse_2")
fun <T> JSONObject.safeParse(block: JSONObject.() -> T): T? {
    var t: T? = null
    try {
        t = block()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return t
}

@JvmName("safeParse_3")
fun <T> JSONObject.safeParse(block: JSONObject.() -> T, exception: (Exception) -> Unit): T? {
    var t: T? = null
    try {
        t = block()
    } catch (e: Exception) {
        exception(e)
    }
    return t
}
