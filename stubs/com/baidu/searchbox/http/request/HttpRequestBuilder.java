// Stand-in for the HTTP SDK's HttpRequestBuilder: collects a request's URL, URL parameters, headers,
// cookie manager and timeouts; each kind of request adds its body.
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.cookie.CookieManager;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class HttpRequestBuilder<T extends HttpRequestBuilder<T>> {
    final AbstractHttpManager manager;
    String url;
    final Map<String, String> urlParams = new LinkedHashMap<>();
    final Headers.Builder headers = new Headers.Builder();
    CookieManager cookieManager;
    boolean enableStat;
    int requestFrom;
    int connectionTimeout;
    int readTimeout;

    protected HttpRequestBuilder(AbstractHttpManager manager) {
        this.manager = manager;
    }

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T addUrlParam(String key, String value) {
        urlParams.put(key, value);
        return (T) this;
    }

    public T addHeader(String name, String value) {
        headers.add(name, value);
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                this.headers.add(e.getKey(), e.getValue());
            }
        }
        return (T) this;
    }

    public T setHeader(String name, String value) {
        headers.set(name, value);
        return (T) this;
    }

    public T cookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
        return (T) this;
    }

    public T enableStat(boolean enableStat) {
        this.enableStat = enableStat;
        return (T) this;
    }

    public T requestFrom(int requestFrom) {
        this.requestFrom = requestFrom;
        return (T) this;
    }

    /** Milliseconds. */
    public T connectionTimeout(int millis) {
        this.connectionTimeout = millis;
        return (T) this;
    }

    /** Milliseconds. */
    public T readTimeout(int millis) {
        this.readTimeout = millis;
        return (T) this;
    }

    public abstract HttpRequest<T> build();
}
