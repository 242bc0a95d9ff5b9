package com.baidu.searchbox.feed.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size the feed lays its rows out for, read once and again after reset() (e.g. when
 * the window changed).
 */
public final class FeedScreenInfo {
    private static FeedScreenInfo sInstance;
    private final Context mContext;
    private DisplayMetrics mMetrics;

    private FeedScreenInfo(Context context) {
        mContext = context.getApplicationContext();
        reset();
    }

    public static synchronized FeedScreenInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FeedScreenInfo(context);
        }
        return sInstance;
    }

    public void reset() {
        mMetrics = mContext.getResources().getDisplayMetrics();
    }
}
