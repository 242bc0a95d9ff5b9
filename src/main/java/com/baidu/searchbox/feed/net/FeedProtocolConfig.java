package com.baidu.searchbox.feed.net;

import android.text.TextUtils;

import com.baidu.searchbox.feed.config.FeedUrlConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the feed's REST protocol. The host app may name its own address for the feed list
 * (configCustomListUrl); every other list or page sits at /feed/list/&lt;type&gt; or
 * /feed/page/&lt;type&gt; on the feed host.
 */
public final class FeedProtocolConfig {
    private static final String TYPE_FEED = "feed";

    private static final Map<String, String> sCustomListUrls = new HashMap<>();
    private static volatile boolean sForceUseCookie;

    private FeedProtocolConfig() {
    }

    public static synchronized void configCustomListUrl(String url) {
        sCustomListUrls.put(TYPE_FEED, url);
    }

    public static synchronized String getCustomListUrl() {
        return sCustomListUrls.get(TYPE_FEED);
    }

    public static void forceUseCookie(boolean force) {
        sForceUseCookie = force;
    }

    public static boolean isForceUseCookie() {
        return sForceUseCookie;
    }

    public static synchronized String getListUrl(String type) {
        String custom = sCustomListUrls.get(type);
        if (!TextUtils.isEmpty(custom)) {
            return custom;
        }
        return FeedUrlConfig.getFeedHost() + "/feed/list/" + type;
    }

    public static String getPageUrl(String type) {
        return FeedUrlConfig.getFeedHost() + "/feed/page/" + type;
    }

    /**
     * The feed list of the REST protocol takes its parameters as form fields: what the request put
     * in the address parameters moves into the body, the address keeps only the rest.
     */
    public static void applyCustomParam(String type, Map<String, String> urlParams, Map<String, String> body) {
        if (!TYPE_FEED.equals(type) || urlParams == null || body == null) {
            return;
        }
        for (String key : new String[]{"info", "data", "upload_ids", "from"}) {
            String value = urlParams.remove(key);
            if (value != null) {
                body.put(key, value);
            }
        }
    }
}
