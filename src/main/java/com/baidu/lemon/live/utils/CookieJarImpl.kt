package com.baidu.lemon.live.utils

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** Hands the live requests' cookies to and from [HttpCookieManagerImpl]. */
class CookieJarImpl(private val manager: HttpCookieManagerImpl) : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = manager.store(url, cookies)

    override fun loadForRequest(url: HttpUrl): List<Cookie> = manager.load(url)
}
