/*
 * Hands out one FeedInsertDataManager per tab id, creating it on the first request and keeping it
 * in a static map for the life of the process.
 */
package com.baidu.searchbox.feed.controller;

import com.baidu.searchbox.feed.util.FeedInsertDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One read-insert manager a tab.
 */
public final class TabInsertDataManagerFactory {
    private static final Map<String, FeedInsertDataManager> MANAGERS = new HashMap<>();

    private TabInsertDataManagerFactory() {
    }

    /**
     * Synchronized, so two threads asking for a new tab at once get the same manager. tabName is
     * used only by the call that creates the manager; later calls for that tab id get the existing
     * one, whatever name they pass.
     */
    public static synchronized FeedInsertDataManager getDataManager(String tabId, String tabName) {
        FeedInsertDataManager manager = MANAGERS.get(tabId);
        if (manager == null) {
            manager = new FeedInsertDataManager(tabId, tabName);
            MANAGERS.put(tabId, manager);
        }
        return manager;
    }
}
