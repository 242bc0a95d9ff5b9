package com.baidu.searchbox.feed.ad;

/**
 * Ad landing pages fetched ahead. Ad pages are not prefetched in this app (FeedAdUtil.isAdPrefetch),
 * so there is no cached page to give.
 */
public final class AdLandingPrefetchUtils {
    private AdLandingPrefetchUtils() {
    }

    public static String getAdPrefetchHtmlCache(String url) {
        return null;
    }
}
