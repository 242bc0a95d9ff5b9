package com.baidu.fortunecat.core.net

import com.baidu.sapi2.SapiAccountManager
import com.baidu.searchbox.http.cookie.CookieManager
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * The cookies of the app's own HTTP requests. With forSession, each request carries the signed-in
 * account's BDUSS (the passport session's); cookies that a server sets are kept per host for the process and sent back to
 * that host. With syncWebView they are also handed to the WebView's cookie store, so that web pages
 * of the same host see them.
 */
class HttpCookieManagerImpl(private val forSession: Boolean, private val syncWebView: Boolean) : CookieManager {

    companion object {
        private val hostCookies = ConcurrentHashMap<String, MutableMap<String, String>>()
    }

    override fun getCookie(url: String?): String? {
        val cookies = LinkedHashMap<String, String>()
        host(url)?.let { hostCookies[it]?.let { stored -> cookies.putAll(stored) } }
        if (forSession) {
            SapiAccountManager.getInstance().getSession("bduss")?.takeIf { it.isNotEmpty() }?.let { cookies["BDUSS"] = it }
        }
        return if (cookies.isEmpty()) null else cookies.entries.joinToString("; ") { "${it.key}=${it.value}" }
    }

    override fun storeCookie(url: String?, cookies: MutableList<String>?) {
        val host = host(url) ?: return
        val stored = hostCookies.getOrPut(host) { ConcurrentHashMap() }
        cookies?.forEach { setCookie ->
            val pair = setCookie.substringBefore(';')
            val name = pair.substringBefore('=', "").trim()
            if (name.isNotEmpty()) {
                stored[name] = pair.substringAfter('=').trim()
                if (syncWebView) {
                    try {
                        android.webkit.CookieManager.getInstance().setCookie(url, setCookie)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun host(url: String?): String? = try {
        url?.let { URI(it).host }
    } catch (e: Exception) {
        null
    }
}
