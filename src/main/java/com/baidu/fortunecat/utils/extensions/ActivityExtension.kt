/*
 * Typed readers for extras of the Intent that started the Activity. Each public function fetches
 * the raw value through getIntentObj and returns it only when it has the expected runtime type,
 * otherwise null. Callers therefore cannot tell a missing key from a value of another type.
 */
package com.baidu.fortunecat.utils.extensions

import android.app.Activity
import android.text.TextUtils
import java.io.Serializable

/**
 * description: Activity扩展
 */

/**
 * 获取Intent中的String值
 */
fun Activity.getIntentString(key: String?): String? {
    val value = this.getIntentObj(key)
    return if (value is String) value else null
}

/**
 * 获取Intent中的Serializable值
 */
fun Activity.getIntentSerializable(key: String?): Serializable? {
    val value = this.getIntentObj(key)
    return if (value is Serializable) value else null
}

/**
 * 获取Intent中的Parcelable值
 */
fun <T> Activity.getIntentParcelable(key: String?): T? {
    val value = this.getIntentObj(key)
    return if (value == null) null else value as T
}

/**
 * 获取Intent中的Boolean值
 */
fun Activity.getIntentBoolean(key: String?): Boolean? {
    val value = this.getIntentObj(key)
    return if (value is Boolean) value else null
}

/**
 * 获取Intent中的Float值（以String形式存放）
 */
fun Activity.getIntentFloat(key: String?): String? {
    val value = this.getIntentObj(key)
    return if (value is String) value else null
}

/**
 * 获取Intent中的Int值
 */
fun Activity.getIntentInt(key: String?): Int? {
    val value = this.getIntentObj(key)
    return if (value is Int) value else null
}

/**
 * 获取Intent中的值
 */
private fun Activity.getIntentObj(key: String?): Any? {
    // A null or empty key, or an Intent without extras, yields null before any lookup is made.
    if (key.isNullOrEmpty() || this.intent?.extras == null) {
        return null
    }

    val extras = this.intent?.extras
    // A key stored with a null value passes this check, and the lookup then returns null.
    if (extras?.containsKey(key) == false) {
        return null
    }
    return extras?.get(key)
}
