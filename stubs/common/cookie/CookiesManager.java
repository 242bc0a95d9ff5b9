// Stand-in for the common module's CookiesManager: an OkHttp CookieJar that keeps the cookies that
// servers set (in memory, by host) and sends the device's id cookies with every request.
package common.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookiesManager implements CookieJar {
    private static final Map<String, List<Cookie>> STORE = new HashMap<>();
    private static String sBaiduCuid;
    private static String sBdZid;
    private static String sBaiduAppCuid;

    public static void setBaiducuid(String cuid) {
        sBaiduCuid = cuid;
    }

    public static void setBdZid(String zid) {
        sBdZid = zid;
    }

    public static void setBaiduappCuid(String cuid) {
        sBaiduAppCuid = cuid;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (STORE) {
            List<Cookie> list = STORE.get(url.host());
            if (list == null) {
                list = new ArrayList<>();
                STORE.put(url.host(), list);
            }
            for (Cookie cookie : cookies) {
                for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
                    if (it.next().name().equals(cookie.name())) {
                        it.remove();
                    }
                }
                list.add(cookie);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        synchronized (STORE) {
            List<Cookie> list = STORE.get(url.host());
            if (list != null) {
                long now = System.currentTimeMillis();
                for (Cookie cookie : list) {
                    if (cookie.expiresAt() > now) {
                        result.add(cookie);
                    }
                }
            }
        }
        add(result, url, "BAIDUCUID", sBaiduCuid);
        add(result, url, "BAIDUZID", sBdZid);
        add(result, url, "BAIDUAPPCUID", sBaiduAppCuid);
        return result;
    }

    private static void add(List<Cookie> list, HttpUrl url, String name, String value) {
        if (value != null && !value.isEmpty()) {
            list.add(new Cookie.Builder().name(name).value(value).domain(url.host()).build());
        }
    }
}
