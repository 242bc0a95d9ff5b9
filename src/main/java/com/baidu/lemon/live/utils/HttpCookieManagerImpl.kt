package com.baidu.lemon.live.utils

import com.baidu.sapi2.SapiAccountManager
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * The cookies of the live requests. With forSession, each request carries the signed-in account's
 * BDUSS (the passport session's), as the app's own requests do; cookies that the live servers set
 * are kept per host in memory (persist: asked to outlive the process, kept in memory only).
 */
class HttpCookieManagerImpl(private val forSession: Boolean, private val persist: Boolean) {

    private val cookies = HashMap<String, MutableList<Cookie>>()

    @Synchronized
    fun store(url: HttpUrl, list: List<Cookie>) {
        val kept = cookies.getOrPut(url.host) { ArrayList() }
        for (cookie in list) {
            kept.removeAll { it.name == cookie.name && it.path == cookie.path }
            kept.add(cookie)
        }
    }

    @Synchronized
    fun load(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val kept = cookies[url.host] ?: ArrayList()
        kept.removeAll { it.expiresAt < now }
        val sent = kept.filter { it.matches(url) && it.name != "BDUSS" }.toMutableList()
        if (forSession) {
            SapiAccountManager.getInstance().getSession("bduss")?.takeIf { it.isNotEmpty() }?.let {
                sent.add(Cookie.Builder().name("BDUSS").value(it).domain(url.host).build())
            }
        }
        return sent
    }
}
