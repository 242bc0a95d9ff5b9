package com.baidu.searchbox.feed.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The feed's session: one session id for the life of the process, a refresh count per tab within
 * that session, and a click id that names the latest request of the session.
 */
public final class FeedSessionManager {
    private static final FeedSessionManager INSTANCE = new FeedSessionManager();

    private final String mSessionId = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, Integer> mRefreshCounts = new HashMap<>();
    private int mTotalRefreshCount;

    private FeedSessionManager() {
    }

    public static FeedSessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public synchronized String getClickId() {
        return mSessionId + "_" + mTotalRefreshCount;
    }

    /**
     * Counts one more request of the tab in this session and returns the new count (1 for the first).
     */
    public synchronized int updateSessionRefreshCountByTabId(String tabId) {
        int count = getLastSesstionRefreshCountByTabId(tabId) + 1;
        mRefreshCounts.put(tabId, count);
        mTotalRefreshCount++;
        return count;
    }

    public synchronized int getLastSesstionRefreshCountByTabId(String tabId) {
        Integer count = mRefreshCounts.get(tabId);
        return count == null ? 0 : count;
    }
}
