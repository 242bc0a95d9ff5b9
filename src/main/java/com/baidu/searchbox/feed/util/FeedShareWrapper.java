package com.baidu.searchbox.feed.util;

/**
 * The feed's own share panel. The app shares through its own share manager and opens no feed
 * share panel, so there is none to hide when the page pauses.
 */
public final class FeedShareWrapper {
    private FeedShareWrapper() {
    }

    public static void hideNativeShare() {
    }
}
