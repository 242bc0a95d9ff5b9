/*
 * Configures the HTTP layer through IHttpContext, and init is the only method that does any work.
 * It registers the app's user-agent and common-parameter interceptor classes with
 * AbstractHttpManager. Every other hook returns null, zero or false, or ignores its arguments. As
 * a result, no custom DNS, network statistics, client IP provider, cookie manager or event
 * listener is supplied from here.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.fortunecat.core.net.interceptor.CommonParamsInterceptor
import com.baidu.fortunecat.core.net.interceptor.UserAgentInterceptor
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.http.AbstractHttpManager
import com.baidu.searchbox.http.IClientIPProvider
import com.baidu.searchbox.http.IHttpContext
import com.baidu.searchbox.http.IHttpDns
import com.baidu.searchbox.http.cookie.CookieManager
import com.baidu.searchbox.http.request.HttpRequest
import com.baidu.searchbox.http.request.HttpRequestBuilder
import com.baidu.searchbox.http.statistics.NetworkInfoRecord
import com.baidu.searchbox.http.statistics.NetworkStat
import okhttp3.EventListener
import okhttp3.Request

@Service
@Singleton
class HttpContext : IHttpContext {
    override fun getNewCloneHttpDns(httpRequest: HttpRequest<*>): IHttpDns? {
        return null
    }

    override fun prefetchDnsResult(s: String) {
    }

    override fun init() {
        // Classes are registered, not instances. UserAgentInterceptor goes to the external
        // network-interceptor list and CommonParamsInterceptor to the plain external-interceptor
        // list, which are two separate registrations.
        AbstractHttpManager.addExternalNetworkInterceptorClass(UserAgentInterceptor::class.java)
        AbstractHttpManager.addExternalInterceptorClass(CommonParamsInterceptor::class.java)
    }

    override fun getNewNetworkStat(): NetworkStat<Request>? {
        return null
    }

    override fun getNewHttpDns(): IHttpDns? {
        return null
    }

    override fun getClientIPProvider(): IClientIPProvider? {
        return null
    }

    override fun getFallbackConnectDelayMs(): Int {
        return 0
    }

    override fun setNetworkInfoRecord(networkInfoRecord: NetworkInfoRecord) {
    }

    override fun getCookieManager(b: Boolean, b1: Boolean): CookieManager? {
        return null
    }

    override fun getEventListener(): EventListener? {
        return null
    }

    /**
     * Returns false for every request, including a null one, so IPv4-only DNS is not requested in
     * dual-stack networks.
     */
    override fun forceHttpDnsIPv4OnlyInDualStack(httpRequest: HttpRequest<out HttpRequestBuilder<*>>?) = false
}
