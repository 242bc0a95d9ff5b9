package com.baidu.live.utils

/**
 * Length limits for names and titles, counted in code points so that an emoji (a surrogate pair)
 * counts once and is never cut in half.
 */
object TextHelper {

    @JvmStatic
    fun getTextLengthWithEmoji(text: String?): Int = text?.let { it.codePointCount(0, it.length) } ?: 0

    /** The first [count] code points of [text]. */
    @JvmStatic
    fun subStringWithEmoji(text: String?, count: Int): String {
        if (text.isNullOrEmpty() || count <= 0) {
            return ""
        }
        if (getTextLengthWithEmoji(text) <= count) {
            return text
        }
        return text.substring(0, text.offsetByCodePoints(0, count))
    }

    /** [text] cut to [limit] characters with "..." after it when it is longer. */
    @JvmStatic
    fun interceptString(text: String?, limit: Int): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        return if (getTextLengthWithEmoji(text) > limit) subStringWithEmoji(text, limit) + "..." else text
    }
}
