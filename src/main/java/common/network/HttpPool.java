/*
 * Lazily created singleton that runs HTTP work on two fixed-size thread pools. One pool handles
 * posts, gets, downloads and file-info requests; a smaller, lower-priority pool handles log
 * uploads. Each submit method first rebuilds its pool if the pool is missing or shut down, then
 * sets up a new HttpRunnable through one of its make...Runnable calls and hands it to that pool.
 * The downloader and file-info helpers are created on first use and reused afterwards. Static
 * helpers build name/value pair lists for request bodies.
 */
package common.network;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Thread pools for HTTP requests, downloads and log uploads.
 */
public class HttpPool {
    /**
     * Counts submitPost calls and only appears in log output; the submitPost methods that change
     * it are synchronized on the singleton.
     */
    public static int postIndex = 0;

    public static final String TAG = "HttpPool";

    private static final boolean DEBUG = false;

    private static HttpPool mInstance;

    /**
     * Works out to 4 (NORM_PRIORITY 5 minus 1) and is used by the log pool's threads.
     */
    private static final int mNormPriority = Thread.NORM_PRIORITY - 1;

    /**
     * Works out to 9 (MAX_PRIORITY 10 minus 1) and is used by the post pool's threads.
     */
    private static final int mMaxPriority = Thread.MAX_PRIORITY - 1;

    /**
     * Core and maximum size are both set from these counts, so each pool holds exactly this many
     * threads.
     */
    private static final int mLogThreadPoolSize = 2;

    private static final int mPostThreadPoolSize = 3;

    private Executor mLogExecutor;

    private Executor mPostExecutor;

    /**
     * Created by the first submitDown and shared by every later download; cancelDownload acts on
     * this same instance.
     */
    private HttpDownloader mHttpDownloader;

    private HttpFileInfo mHttpFileInfo;

    /**
     * Order in which queued tasks are taken.
     */
    public enum QueueProcessingType {
        FIFO,
        LIFO
    }

    /**
     * Fixed to FIFO, so createExecutor builds a plain LinkedBlockingQueue and queued tasks start
     * in submission order.
     */
    private final QueueProcessingType mTasksProcessingType = QueueProcessingType.FIFO;

    /**
     * Runs once, from getInstance; both fields are still null on a new instance, so both pools are
     * built eagerly here.
     */
    private HttpPool() {
        if (mPostExecutor == null) {
            mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize,
                    mMaxPriority, mTasksProcessingType);
        }
        if (mLogExecutor == null) {
            mLogExecutor = createExecutor("haokanlog", mLogThreadPoolSize,
                    mNormPriority, mTasksProcessingType);
        }
    }

    /**
     * Creates non-daemon threads with a fixed priority and a named prefix.
     */
    public static class HttpThreadFactory implements ThreadFactory {
        /**
         * Static, so every factory takes a distinct pool number; the constructor builds the post
         * pool first, giving "haokanpost-pool-1-thread-" and then "haokanlog-pool-2-thread-".
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;
        private final int threadPriority;

        public HttpThreadFactory(String name,
                                 int threadPriority) {
            this.threadPriority = threadPriority;
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the
            // caller's group.
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
                    .getThreadGroup();
            namePrefix = name + "-pool-" + poolNumber.getAndIncrement()
                    + "-thread-";
            LogUtils.info(TAG, "HttpThreadFactory namePrefix: " + namePrefix);
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the platform default; names run "...-thread-1",
            // "...-thread-2" and so on per factory.
            Thread t = new Thread(group, r, namePrefix
                    + threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status from the thread creating it, so this resets it
            // explicitly.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            t.setPriority(threadPriority);
            return t;
        }
    }

    /**
     * Creates a fixed-size pool whose queue follows the given processing order.
     *
     * @return Executor Object
     */
    private static Executor createExecutor(String name,
                                           int threadPoolSize, int threadPriority,
                                           QueueProcessingType tasksProcessingType) {
        // Core equals maximum size with an unbounded queue, so extra tasks wait instead of adding
        // threads or being rejected for capacity; a shut-down executor still rejects, which is why
        // every submit method rebuilds first.
        boolean fifo = tasksProcessingType == QueueProcessingType.FIFO;
        BlockingQueue<Runnable> taskQueue = fifo ? new LinkedBlockingQueue<Runnable>()
                : new LIFOLinkedBlockingDeque<Runnable>();
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L,
                TimeUnit.MILLISECONDS, taskQueue, new HttpThreadFactory(name, threadPriority));

    }

    /**
     * Deque that hands out the most recently queued element first.
     */
    public static class LIFOLinkedBlockingDeque<T> extends
            LinkedBlockingDeque<T> {
        private static final long serialVersionUID = -4114786347960826192L;

        /**
         * Private, so only HttpPool can build one, through createExecutor's LIFO branch.
         */
        private LIFOLinkedBlockingDeque() {
        }

        @Override
        public boolean offer(T e) {
            // ThreadPoolExecutor enqueues through offer, and take and poll read from the head, so
            // inserting at the head makes the newest task run first.
            return super.offerFirst(e);
        }

        @Override
        public T remove() {
            return super.removeFirst();
        }

    }

    /**
     * @return HttpPool Object
     */
    public synchronized static HttpPool getInstance() {
        // The class-level lock makes concurrent first calls share one instance.
        if (mInstance == null) {
            mInstance = new HttpPool();
        }
        return mInstance;
    }

    /**
     * @return ArrayList<NameValuePair> Object
     */
    public static ArrayList<NameValuePair> makePostParams(String name) {
        return makePostParams(name, null);
    }

    /**
     * @return ArrayList<NameValuePair> Object
     */
    public static ArrayList<NameValuePair> makePostParams(String name, String vaule) {
        // An empty name yields an empty list; a null or empty value becomes "", so
        // makePostParams("id") gives the single pair id="".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        if (TextUtils.isEmpty(name)) {
            return params;
        }
        if (TextUtils.isEmpty(vaule)) {
            vaule = "";
        }
        params.add(new BasicNameValuePair(name, vaule));
        return params;
    }

    /**
     * @return ArrayList<NameValuePair> Object
     */
    public static ArrayList<NameValuePair> makePostParams(HashMap<String, String> dataHash) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // dataHash must not be null; pair order follows HashMap iteration, not insertion order,
        // and entries with empty keys are dropped.
        for (Map.Entry<String, String> entry : dataHash.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            params.add(new BasicNameValuePair(name, value));
        }
        return params;
    }

    public synchronized void submitPost(Context mContext, String url,
                           ArrayList<NameValuePair> params, HttpCallback httpCallback, String cookie) {
        // The cast holds because createExecutor returns a ThreadPoolExecutor; a pool closed by
        // destroyPool is replaced here.
        if (mPostExecutor == null || ((ExecutorService) mPostExecutor).isShutdown()) {
            mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize,
                    mMaxPriority, mTasksProcessingType);
        }
        postIndex++;
        StringBuilder stringBuilder = new StringBuilder();
        for (NameValuePair pair : params) {
        }
        LogUtils.info(TAG, "========= submitPost postIndex : " + postIndex + ", value: " + stringBuilder.toString());
        // Unlike the overload below, this one passes the cookie on to the runnable.
        HttpRunnable httpRunnable = new HttpRunnable(mContext);
        httpRunnable.makePostRunnable(url, params, httpCallback, cookie);
        mPostExecutor.execute(httpRunnable);

    }

    public synchronized void submitPost(Context mContext, String url,
                           ArrayList<NameValuePair> params, HttpCallback httpCallback) {
        if (mPostExecutor == null || ((ExecutorService) mPostExecutor).isShutdown()) {
            mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize,
                    mMaxPriority, mTasksProcessingType);
        }
        postIndex++;
        StringBuilder stringBuilder = new StringBuilder();
        for (NameValuePair pair : params) {
        }
        LogUtils.info(TAG, "========= submitPost postIndex : " + postIndex + ", value: " + stringBuilder.toString());
        HttpRunnable httpRunnable = new HttpRunnable(mContext);
        httpRunnable.makePostRunnable(url, params, httpCallback);
        mPostExecutor.execute(httpRunnable);

    }

    public void submitGet(Context mContext, String url,
                          HttpCallback httpCallback) {
        // Defaults backupHost to false.
        submitGet(mContext, url, httpCallback, false);
    }

    public synchronized void submitGet(Context mContext, String url,
                          HttpCallback httpCallback, boolean backupHost) {
        if (mPostExecutor == null || ((ExecutorService) mPostExecutor).isShutdown()) {
            mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize,
                    mMaxPriority, mTasksProcessingType);
        }
        LogUtils.info(TAG, "submitGet url: " + url);
        HttpRunnable httpRunnable = new HttpRunnable(mContext);
        // Passes null params together with the backupHost flag.
        httpRunnable.makePostRunnable(url, null, httpCallback, backupHost);
        mPostExecutor.execute(httpRunnable);
    }

    public synchronized void submitLog(Context mContext, String url,
                          ArrayList<NameValuePair> logParams, LogCallback logCallback) {

        // The log pool is checked and rebuilt separately; destroyPool never shuts it down.
        if (mLogExecutor == null || ((ExecutorService) mLogExecutor).isShutdown()) {
            mLogExecutor = createExecutor("haokanlog", mLogThreadPoolSize,
                    mNormPriority, mTasksProcessingType);
        }
        HttpRunnable httpLogRunnable = new HttpRunnable(mContext);
        httpLogRunnable.makeLogRunnable(url, logParams, logCallback);
        mLogExecutor.execute(httpLogRunnable);
    }

    public synchronized void submitDown(Context mContext, String downUrl, String fileName, String pathFile,
                           DownCallback httpCallback) {

        if (mPostExecutor == null || ((ExecutorService) mPostExecutor).isShutdown()) {
            mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize,
                    mMaxPriority, mTasksProcessingType);
        }
        HttpRunnable httpRunnable = new HttpRunnable(mContext);
        // The downloader keeps the Context from the first submitDown call, and later calls reuse
        // it.
        if (mHttpDownloader == null) {
            mHttpDownloader = new HttpDownloader(mContext);
        }
        httpRunnable.makeDownRunnable(downUrl, fileName, pathFile, httpCallback, mHttpDownloader);
        mPostExecutor.execute(httpRunnable);
    }

    /**
     * Shuts down the post pool.
     */
    public synchronized void destroyPool() {
        // shutdownNow interrupts running post tasks and drops queued ones; the next post, get,
        // download or file-info submission builds a fresh pool.
        if (mPostExecutor != null && !((ExecutorService) mPostExecutor).isShutdown()) {
            ((ExecutorService) mPostExecutor).shutdownNow();
        }
    }

    /**
     * Not synchronized; does nothing if no download was ever submitted.
     */
    public void cancelDownload() {
        if (mHttpDownloader != null) {
            mHttpDownloader.cancel();
        }
    }

    public synchronized void submitHttpFileInfo(Context mContext, String url, String fileName, String pathFile,
                                   DownCallback fileCallback) {
        if (mPostExecutor == null || ((ExecutorService) mPostExecutor).isShutdown()) {
            mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize,
                    mMaxPriority, mTasksProcessingType);
        }
        HttpRunnable httpRunnable = new HttpRunnable(mContext);
        // Created once with the first caller's Context and shared by later file-info requests,
        // like the downloader.
        if (mHttpFileInfo == null) {
            mHttpFileInfo = new HttpFileInfo(mContext);
        }
        httpRunnable.makeHttpFileInfoRunnable(url, fileName, pathFile, fileCallback, mHttpFileInfo);
        mPostExecutor.execute(httpRunnable);
    }
}
