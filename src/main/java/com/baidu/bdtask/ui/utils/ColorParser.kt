package com.baidu.bdtask.ui.utils

import android.graphics.Color

/**
 * 颜色解析工具类
 * 用于安全解析十六进制颜色字符串
 */
public object ColorParser {

    /**
     * 解析颜色字符串，失败时返回默认颜色
     *
     * @param colorString 颜色字符串（如 "#FF0000"、"#FFFF0000"）
     * @param defaultColor 解析失败时的默认颜色
     * @return 解析后的颜色值，或默认颜色
     *
     * Example:
     * ```kotlin
     * val color = ColorParser.parseColorOrDefault("#FF0000", Color.BLACK)
     * val color2 = ColorParser.parseColorOrDefault(null, Color.WHITE)
     * ```
     */
    public fun parseColorOrDefault(colorString: String?, defaultColor: Int): Int {
        if (colorString.isNullOrEmpty()) {
            return defaultColor
        }
        return try {
            Color.parseColor(colorString)
        } catch (e: Exception) {
            defaultColor
        }
    }
}
