// Stand-in for the HTTP SDK's IHttpContext: what the app tells the SDK (its interceptors through
// init(), cookie managers, event listener, DNS and statistics hooks).
package com.baidu.searchbox.http;

import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.searchbox.http.request.HttpRequest;
import com.baidu.searchbox.http.request.HttpRequestBuilder;
import com.baidu.searchbox.http.statistics.NetworkInfoRecord;
import com.baidu.searchbox.http.statistics.NetworkStat;

import okhttp3.EventListener;
import okhttp3.Request;

public interface IHttpContext {
    IHttpDns getNewCloneHttpDns(HttpRequest<?> httpRequest);

    void prefetchDnsResult(String host);

    void init();

    NetworkStat<Request> getNewNetworkStat();

    IHttpDns getNewHttpDns();

    IClientIPProvider getClientIPProvider();

    int getFallbackConnectDelayMs();

    void setNetworkInfoRecord(NetworkInfoRecord record);

    CookieManager getCookieManager(boolean forSession, boolean forWebkit);

    EventListener getEventListener();

    boolean forceHttpDnsIPv4OnlyInDualStack(HttpRequest<? extends HttpRequestBuilder<?>> httpRequest);
}
