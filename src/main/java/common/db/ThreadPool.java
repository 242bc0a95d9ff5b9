/*
 * Process-wide executor wrapper: a lazily created singleton that owns a fixed pool of two worker
 * threads and hands each ThreadRunnable passed to run to it. Threads come from RunThreadFactory
 * with generated names and a priority one below normal. Queued work waits in an unbounded queue
 * whose order is chosen by QueueProcessingType. run rebuilds the executor if it has been shut down
 * and counts submissions in runIndex.
 */
package common.db;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    public static final String TAG = "ThreadPool";
    private static ThreadPool mSelf = null;
    private static final int mThreadPoolSize = 2;
    /**
     * One below Thread.NORM_PRIORITY, i.e. 4.
     */
    private static final int mNormPriority = Thread.NORM_PRIORITY - 1;

    private Executor mExecutor;

    private final QueueProcessingType mTasksProcessingType = QueueProcessingType.FIFO;

    /**
     * Incremented once per run call under the class lock.
     */
    public static int runIndex = 0;

    public enum QueueProcessingType {
        FIFO, LIFO
    }

    private ThreadPool() {
        if (mExecutor == null) {
            mExecutor = createExecutor("haokanThread", mThreadPoolSize, mNormPriority, mTasksProcessingType);
        }

    }

    private static Executor createExecutor(String type, int threadPoolSize, int mThreadPriority,
                                           QueueProcessingType tasksProcessingType) {


        // lifo is true when FIFO is requested, which selects LinkedBlockingQueue; LIFO selects
        // LIFOLinkedBlockingDeque.
        boolean lifo = tasksProcessingType == QueueProcessingType.FIFO;
        BlockingQueue<Runnable> taskQueue = lifo ? new LinkedBlockingQueue<Runnable>() : new LIFOLinkedBlockingDeque<Runnable>();
        // Core and maximum size are both threadPoolSize and the queue is unbounded, so at most two
        // tasks run at once and the rest wait. The zero keep-alive does not retire core threads.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, new RunThreadFactory(type, mThreadPriority));
    }

    public static ThreadPool get() {
        if (mSelf == null)
            syncInit();
        return mSelf;
    }

    private static synchronized void syncInit() {
        if (mSelf == null) {
            mSelf = new ThreadPool();
        }
    }

    public static class RunThreadFactory implements ThreadFactory {

        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final ThreadGroup group;
        private final String namePrefix;
        private final int threadPriority;

        public RunThreadFactory(String type, int threadPriority) {
            this.threadPriority = threadPriority;
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // poolNumber is static, so each factory gets the next number, including one built when
            // run recreates the executor. The first threads are named "<type>-pool-1-thread-1",
            // "<type>-pool-1-thread-2".
            namePrefix = type + "-pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM choose. Threads are forced non-daemon whatever the
            // creating thread's daemon status.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(threadPriority);
            return t;
        }
    }

    public static class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {
        private static final long serialVersionUID = -4114786347960826192L;

        private LIFOLinkedBlockingDeque() {
        }

        /**
         * ThreadPoolExecutor enqueues through offer and workers read from the head, so the newest
         * queued task runs next.
         */
        @Override
        public boolean offer(T t) {
            return super.offerFirst(t);
        }

        @Override
        public T remove() {
            return super.removeFirst();
        }
    }


    public void run(ThreadRunnable thRunnable, String id) {
        // The cast holds because createExecutor always returns a ThreadPoolExecutor.
        if (mExecutor == null || ((ExecutorService) mExecutor).isShutdown()) {
            mExecutor = createExecutor("haokanThread", mThreadPoolSize, mNormPriority, mTasksProcessingType);
        }

        synchronized (ThreadPool.class) {
            runIndex++;
        }
        mExecutor.execute(thRunnable);
    }
}
