/*
 * Copies WebView cookies from a fixed parent domain to another domain. The sync reads the source
 * cookie string, expires every cookie on the target, splits the source into escaped name/value
 * pairs, writes each one back and flushes. Parsing reuses OkHttp internals through two thin
 * wrappers.
 */
package com.baidu.fortunecat.utils

import android.text.TextUtils
import android.webkit.CookieManager

import okhttp3.internal.delimiterOffset
import okhttp3.internal.trimSubstring

fun syncBaiduCookiesToDomain(domain: String) {
    try {
        val cookieString = CookieManager.getInstance().getCookie(".baidu.com") ?: return
        // Clearing first removes target cookies the source lacks; any exception is printed and
        // swallowed.
        clearCookies(domain)
        splitCookiesFromFullCookieString(cookieString)?.forEach { cookie ->
            CookieManager.getInstance().setCookie(domain, "${cookie.first}=${cookie.second}")
        }
        CookieManager.getInstance().flush()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun splitCookiesFromFullCookieString(cookie: String?): List<Pair<String, String>>? {
    (cookie ?: return null)
    val ret = mutableListOf<Pair<String, String>>()
    var headerLimit = cookie.length
    var pos = 0
    // Each pass consumes one ';' segment. For example, a=1; b="x"; c yields (a,1), (b,x) and
    // (c,""), and segments with an empty name are dropped.
    while (pos < headerLimit) {
        val pairEnd = delimiterOffset(cookie, pos, headerLimit, ';')
        val pairEqualsSign = delimiterOffset(cookie, pos, pairEnd, '=')
        val name = trimSubstring(cookie, pos, pairEqualsSign)
        val value = if (pairEqualsSign < pairEnd) {
            trimSubstring(cookie, pairEqualsSign + 1, pairEnd)
        } else {
            ""
        }
        val valTmp = value.let { if (it.length >= 2 && it.startsWith("\"") && it.endsWith("\"")) value.substring(1, value.length - 1) else value }

        val realName = encodeIllegalInfo(name)
        val realVal = encodeIllegalInfo(valTmp)
        if (!TextUtils.isEmpty(realName)) {
            ret.add(Pair(realName, realVal))
        }
        pos = pairEnd + 1
    }

    return ret
}

fun clearCookies(domain: String?) {
    domain?:return
    val cookieManager = CookieManager.getInstance()
    val cookieStr = cookieManager.getCookie(domain)?:return
    val cookies = cookieStr.split(";".toRegex())
    for (i in cookies.indices) {
        val cookieParts = cookies[i].split("=".toRegex())
        //清除cookie   重点：Cookie的key和value都要设置过期
        val s = cookieParts[0].trim { it <= ' ' } + "=; expires=Thu, 1 Jan 1970 00:00:00 UTC;"
        cookieManager.setCookie(domain, s)
    }
}

/**
 * Returns the index of the first c in [pos, limit), or limit if none.
 */
fun delimiterOffset(cookie: String, pos: Int, limit: Int, c: Char): Int {
    return cookie.delimiterOffset(c, pos, limit)
}

fun trimSubstring(cookie: String, pos: Int, equalsSign: Int): String {
    return cookie.trimSubstring(pos, equalsSign)
}


private fun encodeIllegalInfo(headInfo: String?): String {
    val sb = StringBuilder()
    if (headInfo != null) {
        for (i in 0 until headInfo.length) {
            val ch = headInfo[i]
            // 检查headInfo 中是否有非可打印ASCII码字符
            //如果字符不是可打印ASCII字符，则转成Unicode字符串
            if (ch.toInt() > 0x1F && ch.toInt() < 0x7F) {
                sb.append(ch)
            } else {
                val unicode = String.format("\\u%04x", ch.toInt())
                sb.append(unicode)
            }
        }
        return sb.toString()
    }

    return ""
}
