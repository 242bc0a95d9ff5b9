package com.baidu.lemon.live.utils

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * The cookies that the live servers set, kept per host in memory. acceptCookies: keep the cookies
 * that responses set; persist: asked to outlive the process (kept in memory only).
 */
class HttpCookieManagerImpl(private val acceptCookies: Boolean, private val persist: Boolean) {

    private val cookies = HashMap<String, MutableList<Cookie>>()

    @Synchronized
    fun store(url: HttpUrl, list: List<Cookie>) {
        if (!acceptCookies) {
            return
        }
        val kept = cookies.getOrPut(url.host) { ArrayList() }
        for (cookie in list) {
            kept.removeAll { it.name == cookie.name && it.path == cookie.path }
            kept.add(cookie)
        }
    }

    @Synchronized
    fun load(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val kept = cookies[url.host] ?: return emptyList()
        kept.removeAll { it.expiresAt < now }
        return kept.filter { it.matches(url) }
    }
}
