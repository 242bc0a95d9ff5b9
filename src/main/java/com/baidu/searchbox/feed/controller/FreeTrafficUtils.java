package com.baidu.searchbox.feed.controller;

import android.content.Context;

/**
 * The carrier free-traffic hint of the feed tabs. No free-traffic plan is known to the app
 * (FeedUtil.isFreeTrafficMode), so there is never a hint to show.
 */
public final class FreeTrafficUtils {
    private FreeTrafficUtils() {
    }

    public static void showFreeInfoToastIfNeed(Context context, String channelId) {
    }
}
