package com.baidu.searchbox.feed.util;

import com.baidu.searchbox.feed.FeedPreferenceUtils;

/**
 * How many times each tab was refreshed, kept in the feed's preferences.
 */
public final class RefreshCountUtils {
    private static final String KEY_PREFIX = "feed_refresh_count_";

    private RefreshCountUtils() {
    }

    public static void saveRefreshCount(String tabId) {
        FeedPreferenceUtils.putInt(KEY_PREFIX + tabId, getRefreshCount(tabId) + 1);
    }

    public static int getRefreshCount(String tabId) {
        return FeedPreferenceUtils.getInt(KEY_PREFIX + tabId, 0);
    }
}
