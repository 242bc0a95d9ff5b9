// Stand-in for the elastic thread SDK's ExecutorUtilsExt: runs tasks on named thread pools whose
// threads take the given priority (1 highest .. 3 lowest).
package com.baidu.searchbox.elasticthread;

import android.os.Process;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * postOnElastic ignores its name and priority and runs every task on one shared cached pool.
 * getElasticExecutor keeps one cached pool per name, and that pool's thread priority comes from
 * the first call for that name.
 */
public final class ExecutorUtilsExt {
    private static final Map<String, ExecutorService> POOLS = new HashMap<>();
    private static final ExecutorService ELASTIC = Executors.newCachedThreadPool(factory("elastic", 2));

    private ExecutorUtilsExt() {
    }

    private static ThreadFactory factory(final String name, final int priority) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                return new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(priority <= 1 ? Process.THREAD_PRIORITY_DEFAULT
                                : priority == 2 ? Process.THREAD_PRIORITY_BACKGROUND
                                : Process.THREAD_PRIORITY_LOWEST);
                        r.run();
                    }
                }, name + "-" + count.incrementAndGet());
            }
        };
    }

    public static void postOnElastic(Runnable runnable, String name, int priority) {
        ELASTIC.execute(runnable);
    }

    public static synchronized Executor getElasticExecutor(String name, int priority) {
        ExecutorService pool = POOLS.get(name);
        if (pool == null) {
            pool = Executors.newCachedThreadPool(factory(name, priority));
            POOLS.put(name, pool);
        }
        return pool;
    }
}
