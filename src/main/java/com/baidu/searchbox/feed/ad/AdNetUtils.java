package com.baidu.searchbox.feed.ad;

/**
 * Network helpers of the ad logs.
 */
public final class AdNetUtils {
    private AdNetUtils() {
    }

    /** The user agent of the system's HTTP stack. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
