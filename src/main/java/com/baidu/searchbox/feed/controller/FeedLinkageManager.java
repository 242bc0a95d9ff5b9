package com.baidu.searchbox.feed.controller;

/**
 * Gives the linkage store of a business; the feed ("feed") has the only one.
 */
public final class FeedLinkageManager {
    private FeedLinkageManager() {
    }

    public static ILinkageOperation getInstance(String business) {
        return FeedLinkageOperation.getInstance();
    }
}
