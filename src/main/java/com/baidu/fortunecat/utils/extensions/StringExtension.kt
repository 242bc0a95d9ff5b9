/*
 * Provides String helpers for the app: clipboard copy, HTML stripping, truncation, blank-line
 * collapsing, URL query parsing, text width, toasts, character grouping, trailing-zero trimming,
 * date parsing and URL coding. The helpers are independent of each other. parseURLParams runs each
 * pair through the private splitQueryParameter, and subZeroAndDot relies on the private
 * replaceAll. Several helpers catch exceptions, print the stack trace and fall back to the input
 * or a fixed date instead of throwing.
 */
package com.baidu.fortunecat.utils.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.searchbox.common.runtime.AppRuntime

import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.AbstractMap
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * The epoch date that toDate returns when parsing fails, so callers always get a non-null Date.
 */
private val DEFAULT_DATE = Date(0)

/**
 * 将内容添加到剪切板
 */
fun String.copyToClipboard() {
    try {
        val cm: ClipboardManager? =
            AppRuntime.getAppContext().getSystemService(ClipboardManager::class.java)
        //创建ClipData对象
        val clipData = ClipData.newPlainText("text", this)
        //添加ClipData对象到剪切板中
        cm?.setPrimaryClip(clipData)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 去除HTML标记
 */
fun String.delHTMLTags(): String {
    //去掉所有html元素,
    var htmlStr = this
    try {
        // Script and style blocks go first with their contents, because the tag pattern alone
        // would leave their inner text behind; the lazy [\s\S]*? spans newlines and stops at the
        // first closing tag.
        val regexScript = "<script[^>]*?>[\\s\\S]*?</script>" // 定义script的正则表达式
        val regexStyle = "<style[^>]*?>[\\s\\S]*?</style>" // 定义style的正则表达式
        val regexHtml = "<[^>]+>" // 定义HTML标签的正则表达式

        //过滤script标签
        htmlStr = Pattern.compile(regexScript, Pattern.CASE_INSENSITIVE)
            .matcher(htmlStr)
            .replaceAll("")

        //过滤style标签
        htmlStr = Pattern.compile(regexStyle, Pattern.CASE_INSENSITIVE)
            .matcher(htmlStr)
            .replaceAll("")

        //过滤html标签
        htmlStr = Pattern.compile(regexHtml, Pattern.CASE_INSENSITIVE)
            .matcher(htmlStr)
            .replaceAll("")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return htmlStr.trim()
}

/**
 * 末尾省略号
 */
fun String?.ellipsizeEnd(maxLength: Int): String? {
    // Example: "abcdef".ellipsizeEnd(3) gives "abc...", so the result is maxLength plus three
    // characters long; a non-positive maxLength returns the input unchanged.
    if (maxLength > 0 && this != null && this.length > maxLength) {
        return substring(0, maxLength) + "..."
    } else {
        return this
    }
}

private fun replaceAll(content: String, pattern: String, replacement: String): String =
    Pattern.compile(pattern).matcher(content).replaceAll(replacement)


/**
 * 去除空白行
 */
fun String?.removeBlankLines(): String? {
    // Two or more newlines in a row become exactly two, so "a\n\n\n\nb" becomes "a\n\nb"; lines
    // holding only spaces are not collapsed.
    return this?.trim()?.replace("\n\n+".toRegex(), "\n\n")
}


/**
 * URL解析
 */
fun String.parseURLParams(): Map<String, String?> {
    val result = mutableMapOf<String, String?>()
    // With no '?', indexOf gives -1 and startIndex becomes 0, so the whole string is parsed as a
    // query; a trailing '?' yields an empty map.
    val startIndex = this.indexOf("?") + 1
    if (startIndex >= 0 && startIndex < length) {
        val queryHalf = substring(startIndex)
        queryHalf.split("&")
            .map(::splitQueryParameter)
            .forEach { data ->
                if (data != null) {
                    // A repeated key keeps its last value.
                    result[data.key] = data.value
                }
            }
    }
    return result
}

private fun splitQueryParameter(it: String?): AbstractMap.SimpleImmutableEntry<String, String?>? {
    if (it == null) {
        return null
    }

    // Examples: "a=1" gives (a, 1), "a=" gives (a, null), "a" gives (a, null), and "=1" keeps "=1"
    // as the key with a null value; values are not URL-decoded.
    val i = it.indexOf("=")
    val key = if (i > 0) {
        it.substring(0, i)
    } else it
    val value = if (i > 0 && it.length > i + 1) {
        it.substring(i + 1)
    } else null
    return AbstractMap.SimpleImmutableEntry(key, value)
}

fun String.showLength(size: Float): Float {
    val paint = Paint()
    paint.textSize = size
    return paint.measureText(this)
}

/**
 * 吐司
 */
fun String?.showToast(optionalContext: Context? = null) {
    if (this != null) {
        // Falls back to the application context when no context is passed; a null receiver shows
        // nothing.
        UniversalToast.makeText(optionalContext ?: AppRuntime.getAppContext(), this).show()
    }
}

/**
 * 每 几 个字符 空格
 */
fun String.spaceSplit(cluster: Int = 4, splitStr: String = " "): String {
    if (this.length <= cluster) return this

    val result = StringBuilder(this)
    // For "12345678" with cluster 4, num drops from 2 to 1 so no trailing separator is added,
    // giving "1234 5678"; the i * splitLen term shifts each insert past earlier separators, so
    // "123456789" gives "1234 5678 9".
    var num = length / cluster
    if (length % cluster == 0) {
        num--
    }

    val splitLen = splitStr.length
    for (i in 0 until num) {
        result.insert((i + 1) * cluster + i * splitLen, splitStr)
    }
    return result.toString()
}

/**
 * 去零和小数点
 * @receiver String? 00.00000
 * @return String? 00
 */
fun String?.subZeroAndDot(): String? {
    return if (this != null) {
        // Only strings whose dot is past index 0 are trimmed: "12.500" gives "12.5" and "12.00"
        // gives "12", while ".5" is returned unchanged.
        if (this.indexOf(".") > 0) {
            //正则表达
            replaceAll(replaceAll(this, "0+?$", ""), "[.]$", "")
        } else {
            //如果是整数
            this
        }
    } else {
        //默认值
        null
    }

}

/**
 * @receiver String
 * @param pattern String "yyyy-MM-dd HH:mm:ss"
 * @return Date
 */
fun String.toDate(pattern: String = "yyyy-MM-dd HH:mm:ss"): Date {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
    return try {
        simpleDateFormat.parse(this)
    } catch (e: Exception) {
        e.printStackTrace()
        DEFAULT_DATE
    }
}

/**
 * UTF8编码
 */
fun String?.urlEncode(charset: String = "utf-8"): String? {
    var result = this
    try {
        // URLEncoder turns spaces into '+'; on an exception such as an unsupported charset name,
        // the input is returned.
        result = URLEncoder.encode(this, charset)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

/**
 * UTF8解码
 */
fun String?.urlDecode(charset: String = "utf-8"): String? {
    var result = this
    try {
        result = URLDecoder.decode(this, charset)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}
