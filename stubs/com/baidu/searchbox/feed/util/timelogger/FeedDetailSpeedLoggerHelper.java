// Stand-in for the feed SDK's detail-page speed log (com.baidu.searchbox.feed.util.timelogger): the timing entries logged
// while a detail page opens, cleared once reported.
package com.baidu.searchbox.feed.util.timelogger;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailSpeedLoggerHelper {
    private static volatile FeedDetailSpeedLoggerHelper sInstance;

    private final List<String> logs = new ArrayList<>();

    public static FeedDetailSpeedLoggerHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FeedDetailSpeedLoggerHelper.class) {
                if (sInstance == null) {
                    sInstance = new FeedDetailSpeedLoggerHelper();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addLog(String entry) {
        logs.add(entry);
    }

    /** Logs the time at which the given step of the page's opening is reached. */
    public synchronized void recordTime(int step) {
        logs.add(step + ":" + System.currentTimeMillis());
    }

    public synchronized void clearLogList() {
        logs.clear();
    }
}
