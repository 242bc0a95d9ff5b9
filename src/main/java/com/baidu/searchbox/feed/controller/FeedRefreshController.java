package com.baidu.searchbox.feed.controller;

import java.util.HashSet;
import java.util.Set;

/**
 * The reasons for which the main feed must refresh when it comes back into view; each is
 * cleared once the refresh ran.
 */
public final class FeedRefreshController {
    private static final FeedRefreshController INSTANCE = new FeedRefreshController();
    private final Set<Integer> mForceRefreshFlags = new HashSet<>();

    private FeedRefreshController() {
    }

    public static FeedRefreshController getInstance() {
        return INSTANCE;
    }

    public synchronized boolean needRefreshByReason(int reason) {
        return mForceRefreshFlags.contains(reason);
    }

    public synchronized void removeForceRefreshFlag(int reason) {
        mForceRefreshFlags.remove(reason);
    }
}
