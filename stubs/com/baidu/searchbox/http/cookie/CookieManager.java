// Stand-in for the HTTP SDK's CookieManager: where a request's cookies come from and where the
// cookies of its response go. The app implements it.
package com.baidu.searchbox.http.cookie;

import java.util.List;

public interface CookieManager {
    /** The Cookie header value to send to url, or null for none. */
    String getCookie(String url);

    /** Keeps the Set-Cookie header values that url answered with. */
    void storeCookie(String url, List<String> cookies);
}
