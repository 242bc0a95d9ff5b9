// Stand-in for the HTTP SDK's CookieJarImpl: an OkHttp CookieJar backed by a CookieManager.
package com.baidu.searchbox.http.cookie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {
    private final CookieManager mCookieManager;

    public CookieJarImpl(CookieManager cookieManager) {
        mCookieManager = cookieManager;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (mCookieManager == null || cookies.isEmpty()) {
            return;
        }
        List<String> values = new ArrayList<>(cookies.size());
        for (Cookie cookie : cookies) {
            values.add(cookie.toString());
        }
        mCookieManager.storeCookie(url.toString(), values);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String header = mCookieManager == null ? null : mCookieManager.getCookie(url.toString());
        if (header == null || header.isEmpty()) {
            return Collections.emptyList();
        }
        List<Cookie> cookies = new ArrayList<>();
        for (String part : header.split(";")) {
            Cookie cookie = Cookie.parse(url, part.trim());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
