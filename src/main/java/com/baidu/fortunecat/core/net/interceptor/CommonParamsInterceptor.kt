package com.baidu.fortunecat.core.net.interceptor

import com.baidu.common.param.CommonUrlParamManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's common URL parameters (device id, channel, ...) to every request of the HTTP
 * SDK's clients; parameters the URL already has are kept.
 */
class CommonParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = CommonUrlParamManager.getInstance().processUrl(request.url.toString())?.toHttpUrlOrNull()
        return chain.proceed(if (url == null) request else request.newBuilder().url(url).build())
    }
}
