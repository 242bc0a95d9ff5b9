package com.baidu.fortunecat.core.net.interceptor

import com.baidu.fortunecat.core.net.UA
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives every request of the HTTP SDK's clients the app's User-Agent.
 */
class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().header("User-Agent", UA).build())
    }
}
