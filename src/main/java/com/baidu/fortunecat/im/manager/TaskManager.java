/*
 * Wraps one shared thread pool for background Runnables. The core size is the CPU count minus one,
 * clamped to the range 2 to 4. For example, 8 CPUs give min(7,4)=4 and 2 CPUs give max(2,1)=2. The
 * pool grows to at most 2×CPU+1 threads, and idle threads, core ones included, exit after 30
 * seconds. Waiting tasks sit in a 128-slot queue, and extra threads start only when that queue is
 * full.
 */
package com.baidu.fortunecat.im.manager;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager {

    private static final String TAG = TaskManager.class.getSimpleName();

    private static TaskManager mInstance;
    private ThreadPoolExecutor mThreadPool = null;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    public synchronized static TaskManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TaskManager();
        }

        return mInstance;
    }

    public TaskManager() {
        BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(128);
        mThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                                             KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, poolWorkQueue);
        mThreadPool.allowCoreThreadTimeOut(true);
    }

    public void addTaskRequest(Runnable runnable) {
        try {
            // When the queue is full and every thread is busy, submit throws a rejection. That
            // exception is printed here and the task is dropped.
            mThreadPool.submit(runnable);
        } catch  (Exception e) {
            e.printStackTrace();
        }
    }
}
