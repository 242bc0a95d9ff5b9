package com.baidu.searchbox.feed.controller;

import java.util.HashMap;
import java.util.Map;

/**
 * One FeedDataManager per feed channel, made on first use and kept until the channel is dropped.
 */
public final class TabDataManagerFactory {
    private static final Map<String, FeedDataManager> sManagers = new HashMap<>();

    private TabDataManagerFactory() {
    }

    public static synchronized FeedDataManager getDataManager(String tabId) {
        FeedDataManager manager = sManagers.get(tabId);
        if (manager == null) {
            manager = new FeedDataManager(tabId);
            sManagers.put(tabId, manager);
        }
        return manager;
    }

    /**
     * Drops the channel's manager, and with clearCache also its stored feed.
     */
    public static synchronized void destroyDataManager(String tabId, boolean clearCache) {
        FeedDataManager manager = sManagers.remove(tabId);
        if (manager != null) {
            manager.clearMemoryCache();
            if (clearCache) {
                manager.clearDBCache();
            }
        }
    }
}
