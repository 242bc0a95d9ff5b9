/*
 * Copies every top-level key of a JSONObject into a new Bundle, either as strings or by matching
 * each value's runtime type.
 */
package com.baidu.fortunecat.utils.extensions

import android.os.Bundle
import org.json.JSONObject

/**
 * description:Json扩展
 */

/**
 * will support type: Long,Int,Double,Float,Boolean,String
 * */
@Suppress("unused")
fun JSONObject?.toBundle(ignoreType: Boolean = false): Bundle {
    val bundle = Bundle()
    // A null receiver gives an empty Bundle rather than null.
    if (this == null) {
        return bundle
    }
    val keys = this.keys()
    while (keys?.hasNext() == true) {
        val key = keys.next()
        val value = this.opt(key)
        // With ignoreType, every value is stored through toString. Otherwise, values of any type
        // not listed below, such as nested objects or arrays, are dropped.
        if (ignoreType) {
            bundle.putString(key, value?.toString())
        } else if (value is Long) {
            bundle.putLong(key, value)
        } else if (value is Int) {
            bundle.putInt(key, value)
        } else if (value is Double) {
            bundle.putDouble(key, value)
        } else if (value is Float) {
            bundle.putFloat(key, value)
        } else if (value is Boolean) {
            bundle.putBoolean(key, value)
        } else if (value is String) {
            bundle.putString(key, value)
        }
    }
    return bundle
}
