package com.baidu.live.utils

object JavaTypesHelper {

    /**
     * Trims first, so " 42 " parses to 42; null, blank, non-numeric or out-of-range text gives the
     * default.
     */
    @JvmStatic
    fun toInt(str: String?, defaultValue: Int): Int = str?.trim()?.toIntOrNull() ?: defaultValue

    @JvmStatic
    fun toLong(str: String?, defaultValue: Long): Long = str?.trim()?.toLongOrNull() ?: defaultValue
}
