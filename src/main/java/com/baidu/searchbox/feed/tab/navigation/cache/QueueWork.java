package com.baidu.searchbox.feed.tab.navigation.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread the tab cache writes on, so writes run in the order they came.
 */
public final class QueueWork {
    private static ExecutorService sExecutor;

    private QueueWork() {
    }

    public static synchronized ExecutorService singleThreadExecutor() {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
        return sExecutor;
    }
}
