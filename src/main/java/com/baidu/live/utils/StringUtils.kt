package com.baidu.live.utils

object StringUtils {

    /**
     * True for null, empty, blank or the literal "null".
     */
    @JvmStatic
    fun isNull(str: String?): Boolean = str == null || str.isBlank() || str == "null"
}
