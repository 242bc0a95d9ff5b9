/*
 * Runs prefetch tasks under a concurrency cap. Tasks wait in one priority queue, move to a run
 * queue when started, and each runs on a shared elastic executor. The listener installed at
 * enqueue time removes a finished task from the run queue and starts the next waiting one, so no
 * separate scheduler thread is needed. cancel only empties the waiting queue.
 */
package com.baidu.searchbox.prefetch.base;

import android.os.SystemClock;

import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;
import com.baidu.searchbox.prefetch.tasks.AbstractPrefetch;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 预取任务分发器
 */
public class PrefetchDispatcher {

    private static final String TAG = "PrefetchDispatcher";
    private static final boolean DEBUG = AppConfig.isDebug();
    private static final boolean IS_SERIAL = false;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Upper bound on tasks in the run queue at once; on a 4-core device this is 5.
     */
    private static final int SERIAL_ONE_TIME = CPU_COUNT + 1;

    /**
     * Both queues order tasks by AbstractPrefetch's natural ordering, so the next task polled is
     * the head of that order, not the oldest one.
     */
    private PriorityBlockingQueue<AbstractPrefetch> mWaitQueue = new PriorityBlockingQueue<>();
    private PriorityBlockingQueue<AbstractPrefetch> mRunQueue = new PriorityBlockingQueue<>();

    /**
     * Elapsed-realtime mark taken when the run queue goes from empty to busy; only the debug
     * timing in executeNext reads it.
     */
    private long start;

    /**
     * 添加到等待队列
     * @param prefetchTask 预取任务
     */
    private synchronized void enqueue(AbstractPrefetch prefetchTask) {
        if (prefetchTask == null) {
            return;
        }
        // The finish listener must be in place before the task runs; otherwise its completion
        // would neither free its slot nor start the next task.
        setTaskFinishAction(prefetchTask);
        mWaitQueue.add(prefetchTask);
    }

    /**
     * 执行下一个
     */
    private synchronized void executeNext() {

        // Starts at most one task, taking the slot the finished task freed; execute is the method
        // that fills several free slots.
        AbstractPrefetch prefetchTask = mWaitQueue.poll();

        if (prefetchTask != null) {
            mRunQueue.add(prefetchTask);
            prefetchTask.executeOnExecutor(ExecutorUtilsExt.getElasticExecutor("feed_prefetch",
                    2), new String[0]);
            if (DEBUG) {
                String msg = "START TASK:" + prefetchTask.getPrimaryKey() + " TYPE:" + prefetchTask
                        .getPrefetchTaskType() + " RUN:" + mRunQueue.size() + " WAIT:" + mWaitQueue.size();
            }
        } else {

            if (mRunQueue.size() == 0) {
                if (DEBUG) {
                    String msg = "并发: using " + (SystemClock.elapsedRealtime() - start) + "ms";
                }
            }
        }
    }

    /**
     * 设置任务完成的动作，下一个任务执行
     * @param task 任务
     */
    private void setTaskFinishAction(final AbstractPrefetch task) {
        // onCancelled is empty, so only onComplete removes the task from the run queue and starts
        // another.
        task.setPrefetchListener(new SimplePrefetchListener() {
            @Override
            public synchronized void onComplete() {
                mRunQueue.remove(task);

                if (DEBUG) {
                    String msg = "FINISH TASK:" + task.getPrimaryKey() + " TYPE:" + task
                            .getPrefetchTaskType()
                            + " RUN:" + mRunQueue.size() + " WAIT:" + mWaitQueue.size();
                }

                executeNext();
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    /**
     * 取消等待队列，不取消正在执行的
     */
    public synchronized void cancel() {
        if (DEBUG) {
            String msg = "cancel tasks count:" + mWaitQueue.size();
        }

        mWaitQueue.clear();
    }

    /**
     * 批量进行预取
     * @param list 任务列表
     */
    public void enqueueAll(List<? extends AbstractPrefetch> list) {

        if (list == null || list.size() <= 0) {
            return;
        }

        // Clears waiting tasks first, so the batch replaces anything still queued but leaves
        // running tasks alone.
        cancel();

        for (AbstractPrefetch task : list) {
            enqueue(task);
        }

        execute();
    }

    /**
     * 添加到等待队列并执行，不影响原有队列
     * @param task 预取任务
     * @param <T> AbstractPrefetch 的子类
     */
    public <T extends AbstractPrefetch> void enqueueTask(T task) {

        if (task != null) {
            enqueue(task);
            execute();
        }
    }

    /**
     * 在并发上限内执行等待队列中的预取任务
     */
    public synchronized void execute() {

        // Example: with 5 slots, 2 running and 6 waiting, the loop starts 3 tasks and leaves 3
        // waiting until completions call executeNext.
        while (mWaitQueue.size() > 0 && mRunQueue.size() < SERIAL_ONE_TIME) {

            if (mRunQueue.size() == 0) {
                start = SystemClock.elapsedRealtime();
            }

            AbstractPrefetch task = mWaitQueue.poll();
            mRunQueue.add(task);

            if (task != null) {
                task.executeOnExecutor(ExecutorUtilsExt.getElasticExecutor("feed_prefetch",
                        2), new String[0]);
                if (DEBUG) {
                    String msg = "START TASK:" + task.getPrimaryKey() + " TYPE:" + task.getPrefetchTaskType()
                            + " RUN:" + mRunQueue.size() + " WAIT:" + mWaitQueue.size();
                }
            }
        }
    }

    /**
     * 查找运行队列中的预取任务，遍历查找符合的任务并返回
     * @param id 预取任务数据的key
     * @param type 预取任务的PrefetchTaskType
     * @return 查找到的任务,如果找不到，返回null
     */
    public synchronized AbstractPrefetch queryTask(String id, String type) {
        AbstractPrefetch task;

        // Only running tasks are searched, so a task still waiting or already finished gives null.
        // The first match found wins, and this queue's iterator follows no particular order.
        for (Iterator it = mRunQueue.iterator(); it.hasNext(); ) {
            task = (AbstractPrefetch) it.next();
            if (task.getPrefetchTaskType().equals(type)) {
                if (task.getData().getKey().equals(id)) {
                    return task;
                }
            }
        }

        return null;
    }

}
