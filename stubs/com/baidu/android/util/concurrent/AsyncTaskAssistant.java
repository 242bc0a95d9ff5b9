// Stand-in for the platform SDK's AsyncTaskAssistant: runs a task on a background pool.
package com.baidu.android.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncTaskAssistant {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private AsyncTaskAssistant() {
    }

    public static void execute(Runnable runnable, String name) {
        POOL.execute(runnable);
    }
}
