/*
 * Supplies an input filter that strips emoji-like characters from typed or pasted text.
 */
package com.baidu.searchbox.live.utils

import android.text.InputFilter

/**
 * 直播输入框的文本工具。
 */
object StringUtils {

    /** 过滤掉表情符号 (emoji, 代理对与 So 类符号) 的输入过滤器。 */
    @JvmStatic
    fun getEmojiInput(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val out = StringBuilder()
        var i = start
        var changed = false
        while (i < end) {
            val cp = Character.codePointAt(source, i)
            val count = Character.charCount(cp)
            // Drops OTHER_SYMBOL code points and any code point needing two chars, that is, a
            // surrogate pair.
            if (Character.getType(cp) == Character.OTHER_SYMBOL.toInt() || count > 1) {
                changed = true
            } else {
                out.appendCodePoint(cp)
            }
            i += count
        }
        // Returning null keeps the source unchanged.
        if (changed) out.toString() else null
    }
}
