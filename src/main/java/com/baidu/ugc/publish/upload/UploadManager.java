/*
 * Uploads a batch of video or image files to BOS object storage, one batch at a time, and forwards
 * progress and results to a single listener on the main thread. The singleton keeps one worker
 * thread. startAll cancels any running batch and submits a ProcessTasksCallable to that thread.
 * The callable compresses every task, requests STS credentials for all file names, builds a
 * BosClient and then uploads the tasks one after another. Each task callback and error is
 * re-posted through a main-looper Handler, so the listener never runs on the worker thread.
 * release clears the shared state, and the next startAll creates a new pool.
 */
package com.baidu.ugc.publish.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.log.PageInfo;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.http.DefaultRetryPolicy;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * upload任务管理 功能： 1：开始上传 2：取消上传
 */
public class UploadManager {

    private static final String TAG = "UploadManager";

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance to another thread.
     */
    private volatile static UploadManager instance = null;
    /**
     * Read only inside main-thread runnables and checked there for null, because release can clear
     * it after a runnable has been posted.
     */
    private UploadCallback mCallback;
    private PageInfo mPageInfo;
    private String mBosAuthUrl;
    /**
     * The batch most recently submitted. stopAll cancels it, and startAll replaces it.
     */
    private ProcessTasksCallable mCurrCallable;
    private Handler mHandler;

    /**
     * Set just before the image token request, then used to measure how long that request took.
     */
    public long mMVodStartTime;
    /**
     * Public and written from outside. The video path reports the token step as elapsed time from
     * this value, so it must be set before startAll or the measured duration is meaningless.
     */
    public long mPublishTaskStartTime;

    /**
     * Created lazily in startAll as a one-thread pool, so batches run strictly one at a time. It
     * is shut down and nulled in release.
     */
    private ExecutorService sThreadPool;

    private static final String VOD_ENDPIONT = "vod.bj.baidubce.com";

    
    private static final String BOS_ENDPOINT = "bj.bcebos.com";

    /**
     * 自定义的Bos访问重试策略
     */
    private static final int RETRY_DELAY = 3000;
    /**
     * RETRY_MAX and RETRY_DELAY go straight into the BOS client's DefaultRetryPolicy.
     */
    private static final int RETRY_MAX = 2;
    public static final int DEFAULT_SOCKET_TIMEOUT_IN_MILLIS = 60000;
    public static final int DEFAULT_CONNECTION_TIMEOUT_IN_MILLIS = 30000;

    /**
     * Bridges worker-thread task events to mCallback. Each event is posted to the main looper, so
     * stopAll and release can drop events that have not been delivered yet by clearing the handler
     * queue.
     */
    private UploadFileTask.TaskCallback mTaskCallback = new UploadFileTask.TaskCallback() {
        @Override
        public void onProgress(final UploadFileTask task, final int value) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onProgress(task, value);
                    }
                }
            });

        }

        @Override
        public void onFailed(final UploadFileTask task) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailed(task);
                    }
                }
            });
        }

        @Override
        public void onStart(final UploadFileTask task) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onStart(task);
                    }
                }
            });

        }

        @Override
        public void onSuccess(final UploadFileTask task) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onSuccess(task);
                    }
                }
            });
        }

    };

    private UploadManager() {
        // Binding to the main looper means every listener call runs on the UI thread, whichever
        // thread calls getInstance first.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static BosClient createBosClient(String ak, String sk, String st) {
        return createBosClient(ak, sk, st, BOS_ENDPOINT);
    }

    /**
     * Builds a client that authenticates with temporary session credentials (access key, secret
     * key, session token) against the given endpoint. The endpoint is either the default BOS host
     * or a CDN accelerate domain.
     */
    public static BosClient createBosClient(String ak, String sk, String st, String endPoint) {
        BosClientConfiguration config = new BosClientConfiguration();
        config.setCredentials(new DefaultBceSessionCredentials(ak, sk, st));
        config.setEndpoint(endPoint);
        // 设置自定义的重试策略
        config.setRetryPolicy(new DefaultRetryPolicy(RETRY_MAX, RETRY_DELAY));
        // Only the socket timeout is applied here. The connection timeout keeps the client
        // default.
        config.withSocketTimeoutInMillis(DEFAULT_SOCKET_TIMEOUT_IN_MILLIS);
        return new BosClient(config);
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始执行所有任务
     */
    private void startProcessTasks(List<UploadFileTask> tasks) {
        // An empty or null list leaves mCurrCallable pointing at the previous batch.
        if (tasks == null || tasks.size() == 0) {
            return;
        }
        mCurrCallable = new ProcessTasksCallable(tasks);

        // When the pool is null, the callable is created but never submitted, so nothing uploads.
        if (sThreadPool != null) {
            Future future = sThreadPool.submit(mCurrCallable);
            // mFuture is set only after submit returns. Until then isCanceled reports false, even
            // if the worker has already started.
            mCurrCallable.setFuture(future);
        }
    }

    public String getBosAuthUrl() {
        return mBosAuthUrl;
    }

    public void publishSuccess() {
        // Deletes the upload cache directory on a throwaway thread so the file I/O stays off the
        // caller's thread.
        new Thread() {
            @Override
            public void run() {
                FileUtils.deleteAllFiles(FileUtils.getUploadCacheDir());
            }
        }.start();
    }

    public void release() {
        // Clears the extra request parameters shared by all token requests so the next session
        // starts without them.
        HttpRequestTokenModule.getExtraParams().clear();
        mCallback = null;
        // Drops task events and errors already posted but not yet delivered.
        mHandler.removeCallbacksAndMessages(null);
        stopAll();
        if (sThreadPool != null) {
            // shutdownNow interrupts the worker. Nulling the pool makes the next startAll build a
            // new one.
            sThreadPool.shutdownNow();
        }
        sThreadPool = null;
    }

    public void setBosAuthUrl(String url) {
        mBosAuthUrl = url;
    }

    public void setUploadCallback(UploadCallback callback) {
        mCallback = callback;
    }

    /**
     * 开始上传任务
     *
     * @param pageInfo
     * @param tasks
     */
    public void startAll(PageInfo pageInfo, List<UploadFileTask> tasks, int activityId) {
        // The page info is stored even when the task list is empty. The upload paths later use it
        // for reporting.
        mPageInfo = pageInfo;
        if (tasks == null || tasks.size() == 0) {
            return;
        }
        // Copies the caller's list so later changes to it do not affect the running batch.
        ArrayList<UploadFileTask> params = new ArrayList<UploadFileTask>(tasks);

        if (sThreadPool == null) {
            sThreadPool = Executors.newFixedThreadPool(1);
        }

        // Cancels the previous batch before submitting, so that batch's queued events are cleared.
        // Because the pool has a single thread, the new batch waits until the old call returns.
        stopAll();

        startProcessTasks(params);
    }

    public void stopAll() {
        if (mCurrCallable != null) {
            // Cancelling interrupts the worker and calls stop on every task of that batch.
            mCurrCallable.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface UploadCallback extends UploadFileTask.TaskCallback {

        /**
         * Error codes passed to onError. The image codes and the video codes are chosen by the
         * type of task that failed.
         */
        int UNKNOWN = 100;
        int VIDEO_COMPRESS_TRANS_ERROR = 101;
        int IMAGE_COMPRESS_ERROR = 102;
        int VIDEO_AUTHENTICATION_ERROR = 103;
        int IMAGE_AUTHENTICATION_ERROR = 104;

        void onError(int errorCode, ErrorLogInfo errorLogInfo);
    }


    public class ProcessTasksCallable implements Callable<Void> {
        private List<UploadFileTask> mTasks;
        private Future mFuture;

        public ProcessTasksCallable(List<UploadFileTask> tasks) {
            mTasks = tasks;
        }

        /**
         * The future is cancelled with interruption first, then each task is stopped, so both a
         * blocked upload and the loop checks see the cancellation.
         */
        public void cancel() {
            if (mFuture != null) {
                mFuture.cancel(true);
            }

            if (mTasks != null && mTasks.size() != 0) {
                for (UploadFileTask task : mTasks) {
                    task.stop();
                }
            }
        }

        public boolean isCanceled() {
            // Cancellation is read only from the future's state.
            return mFuture != null && mFuture.isCancelled();
        }

        public void setFuture(Future future) {
            mFuture = future;
        }

        @Override
        public Void call() {
            try {
                if (mTasks == null || mTasks.size() == 0) {
                    return null;
                }
                // All tasks are compressed before any upload starts. The first compression failure
                // reports one error, chosen by whether that task is an UploadVideoTask, and
                // abandons the whole batch.
                for (UploadFileTask task : mTasks) {
                    if (isCanceled()) {
                        return null;
                    }
                    // The callback is attached here, so events from earlier phases are not
                    // forwarded.
                    task.setCallback(mTaskCallback);
                    if (!task.handleCompress()) {
                        if (task instanceof UploadVideoTask) {
                            notifyError(UploadCallback.VIDEO_COMPRESS_TRANS_ERROR, null, task);
                        } else {
                            notifyError(UploadCallback.IMAGE_COMPRESS_ERROR, null, task);
                        }
                        return null;
                    }
                }
                if (isCanceled()) {
                    return null;
                }

                // The whole batch takes the video or image path based only on the first task.
                if (mTasks.get(0) instanceof UploadVideoTask) {
                    uploadVideo(mTasks);
                } else {
                    uploadImage(mTasks);
                }
            } catch (Throwable ex) {
                // Any throwable, including a NullPointerException when the token result has no
                // entry for a file name, becomes an UNKNOWN error. Tasks are passed as null, so no
                // progress animation is cancelled.
                notifyError(null, UploadCallback.UNKNOWN,
                        new ErrorLogInfo(24, "error_uploadfile", "1529", "鉴权和上传异常： " + ex.getMessage(), null));
            }
            return null;
        }

        private void uploadImage(List<UploadFileTask> tasks) {
            LogUtils.d("begin..");
            List<String> imageFileNames = new ArrayList<String>();

            for (UploadFileTask task : tasks) {
                imageFileNames.add(task.getFileName());
            }

            mMVodStartTime = System.currentTimeMillis();
            ErrorLogInfo errorLogInfo = new ErrorLogInfo();
            //申请token
            HttpRequestTokenModule httpRequestTokenModule = new HttpRequestTokenModule();
            // One token request covers every file name in the batch. The third argument false
            // marks it as an image request.
            HttpRequestTokenModule.STSInfo stsInfo = httpRequestTokenModule.requestToken(errorLogInfo, imageFileNames, false);

            if (stsInfo == null) {
                notifyError(tasks, UploadCallback.IMAGE_AUTHENTICATION_ERROR, errorLogInfo);
                return;
            }

            // Reporting runs only when a report callback is registered. A missing page info is
            // replaced by an empty one so the field reads cannot fail.
            if (null != UgcSdk.getInstance().getUgcSdkReportCallback()) {
                if (null == mPageInfo) {
                    mPageInfo = new PageInfo();
                }
                UgcSdk.getInstance().getUgcSdkReportCallback().doReport(29, mPageInfo.pageTab, mPageInfo.pageTag, mPageInfo.pagePreTab, mPageInfo.pagePreTag, mPageInfo.pagePreLoc, "m_res_vodToken", null, null, null, null);
                UgcSdk.getInstance().getUgcSdkReportCallback().sendPublishPerformanceBySteps("m_vodToken", System.currentTimeMillis() - mMVodStartTime, true, false, null);
            }
            String domain = null;
            // An accelerate domain is used only when both the video and the image domains are
            // non-empty. This path then takes the image domain, otherwise the default BOS endpoint
            // is used.
            if (null != UgcSdk.getInstance().getStartData() && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().videoCdnAccelerateDomain) && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().imageCdnAccelerateDomain)) {
                domain = UgcSdk.getInstance().getStartData().imageCdnAccelerateDomain;
            }
            BosClient bosClient = domain == null ? createBosClient(stsInfo.ak, stsInfo.sk, stsInfo.token) :
                                  createBosClient(stsInfo.ak, stsInfo.sk, stsInfo.token, domain);

            for (UploadFileTask task : tasks) {
                // Each task's BOS object and URL are looked up by file name in the token result,
                // and all tasks share one bucket and one client.
                HttpRequestTokenModule.STSInfo.BosInfo bosInfo = stsInfo.map.get(task.getFileName());
                task.setUrl(bosInfo.url);
                task.setBosKey(bosInfo.bosobject);
                task.setBucketName(stsInfo.bucket);
                task.setBosClient(bosClient);
                LogUtils.d("isCanceled():" + isCanceled());
                if (isCanceled()) {
                    return;
                }
                // Uploads run one after another on this thread. A false result, meaning failure or
                // cancellation, leaves the remaining tasks unstarted.
                if (!task.startSync()) {
                    //返回false表示上传失败或者被取消，停止后续上传
                    return;
                }
            }
        }

        private void uploadVideo(List<UploadFileTask> tasks) {

            List<String> videoFileNames = new ArrayList<String>();
            for (UploadFileTask task : tasks) {
                videoFileNames.add(task.getFileName());
            }

            ErrorLogInfo errorLogInfo = new ErrorLogInfo();
            HttpRequestTokenModule httpRequestTokenModule = new HttpRequestTokenModule();
            // true marks this as a video request.
            HttpRequestTokenModule.STSInfo stsInfo = httpRequestTokenModule.requestToken(errorLogInfo, videoFileNames, true);
            if (UgcSdk.DEBUG) {
                LogUtils.d("stsInfo:" + stsInfo);
            }

            if (stsInfo == null) {
                notifyError(tasks, UploadCallback.VIDEO_AUTHENTICATION_ERROR, errorLogInfo);
                return;
            }

            if (null != UgcSdk.getInstance().getUgcSdkReportCallback()) {
                if (null == mPageInfo) {
                    mPageInfo = new PageInfo();
                }
                UgcSdk.getInstance().getUgcSdkReportCallback().doReport(29, mPageInfo.pageTab, mPageInfo.pageTag, mPageInfo.pagePreTab, mPageInfo.pagePreTag, mPageInfo.pagePreLoc, "v_res_vodToken", null, null, null, null);
                // The duration here runs from mPublishTaskStartTime, not from the start of the
                // token request as on the image path.
                UgcSdk.getInstance().getUgcSdkReportCallback().sendPublishPerformanceBySteps("v_vodToken", System.currentTimeMillis() - mPublishTaskStartTime, true, false, null);
            }

            String domain = null;
            if (null != UgcSdk.getInstance().getStartData() && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().videoCdnAccelerateDomain) && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().imageCdnAccelerateDomain)) {
                // The same condition as the image path decides whether a domain is used, but here
                // the video domain is picked.
                domain = UgcSdk.getInstance().getStartData().videoCdnAccelerateDomain;
            }

            BosClient bosClient = domain == null ? createBosClient(stsInfo.ak, stsInfo.sk, stsInfo.token) :
                                  createBosClient(stsInfo.ak, stsInfo.sk, stsInfo.token, domain);
            for (UploadFileTask task : tasks) {
                HttpRequestTokenModule.STSInfo.BosInfo bosInfo = stsInfo.map.get(task.getFileName());
                task.setUrl(bosInfo.url);
                task.setBosKey(bosInfo.bosobject);
                task.setBucketName(stsInfo.bucket);
                // Only video tasks also receive the whole STS result.
                task.setSTSInfo(stsInfo);
                task.setBosClient(bosClient);
                LogUtils.d("isCanceled():" + isCanceled());
                if (isCanceled()) {
                    return;
                }
                if (!task.startSync()) {
                    //返回false表示上传失败或者被取消，停止后续上传
                    return;
                }
            }
        }

        private void notifyError(int errorCode, ErrorLogInfo errorLogInfo, UploadFileTask task) {

            // Runs on the main thread. The task's progress animation is always stopped, but
            // onError is skipped once the batch is cancelled, so a stopped batch reports no error.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (task != null) {
                        task.cancelProgressAnim();
                    }

                    if (!isCanceled() && mCallback != null) {
                        mCallback.onError(errorCode, errorLogInfo);
                    }
                }
            });
        }

        /**
         * The same as the single-task variant, but stops the animation of every non-null task in
         * the list. A null list, as in the catch block, just delivers the error.
         */
        private void notifyError(List<UploadFileTask> tasks, int errorCode, ErrorLogInfo errorLogInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tasks != null && tasks.size() > 0) {
                        for (int i = 0; i < tasks.size(); i++) {
                            UploadFileTask task = tasks.get(i);
                            if (task != null) {
                                task.cancelProgressAnim();
                            }
                        }
                    }

                    if (!isCanceled() && mCallback != null) {
                        mCallback.onError(errorCode, errorLogInfo);
                    }
                }
            });
        }
    }
}
