package com.baidu.fortunecat.utils

import com.google.gson.Gson

/**
 * Shares one Gson instance. The JvmName avoids a JVM clash with getGson().
 */
object GsonUtils {
    private val gsonInstance = Gson()

    val gson: Gson
        @JvmName("gsonProperty") get() = gsonInstance

    fun getGson(): Gson {
        return gsonInstance
    }
}
