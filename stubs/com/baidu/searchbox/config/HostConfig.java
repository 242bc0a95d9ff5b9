// Stand-in for the platform SDK's HostConfig: host addresses, and the interceptor through which the
// app answers config switches.
package com.baidu.searchbox.config;

public final class HostConfig {
    /** The host that the app's own APIs use (the stand-in server answers for it). */
    private static final String HOST = "https://www.portal-host.example";

    private static ConfigInterceptor sConfigInterceptor;

    public interface ConfigInterceptor {
        boolean getBooleanConfig(String configTypeName, String configName);
    }

    private HostConfig() {
    }

    public static void setsConfigInterceptor(ConfigInterceptor interceptor) {
        sConfigInterceptor = interceptor;
    }

    /** An image on the feed's image host, fetched once to open a connection to that host early. */
    public static String getFeedPreConnectImageUrl() {
        return HOST + "/favicon.ico";
    }
}
