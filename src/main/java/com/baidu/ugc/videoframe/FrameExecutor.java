package com.baidu.ugc.videoframe;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Single thread, so requests run one at a time in submit order and never use the shared retriever
 * concurrently.
 */
public final class FrameExecutor {

    private Map<Runnable, Future> mRequestMap;
    private ExecutorService mExecutorService;

    public FrameExecutor() {
        mExecutorService = Executors.newSingleThreadExecutor();
        mRequestMap = new ConcurrentHashMap<>();
    }

    public void cancelAll() {
        for (Map.Entry<Runnable, Future> future : mRequestMap.entrySet()) {
            // cancel(true) also interrupts a task that is already running.
            future.getValue().cancel(true);
        }
        mRequestMap.clear();
    }

    public void cancelTask(Runnable runnable) {
        if(mRequestMap.containsKey(runnable)) {
            mRequestMap.get(runnable).cancel(true);
            mRequestMap.remove(runnable);
        }
    }

    /**
     * After this, startTask silently drops every new request.
     */
    public void shutdown() {
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdownNow();
        }
        mRequestMap.clear();
    }

    public void startTask(Runnable runnable) {
        if(mExecutorService.isShutdown()) return;
        FutureTask<Void> future = new FutureTask<>(runnable, null);
        // The entry is in the map before the task can run, so the task's own cancelTask finds it.
        // If the same runnable is submitted again, the first future stays in the map.
        if (!mRequestMap.containsKey(runnable)) {
            mRequestMap.put(runnable, future);
        }
        mExecutorService.execute(future);
    }

}
