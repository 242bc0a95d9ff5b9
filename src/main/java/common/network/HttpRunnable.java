/*
 * Wraps one network job per instance for HttpPool's thread pools. A make method stores the job as
 * a closure and run executes it on the pool thread. The POST and log jobs create their own
 * HttpManager and post the answer or the exception's message to the shared main-thread handler.
 * The download and file-length jobs give their worker a fresh main-looper handler. Progress
 * arrives there while the worker runs, then one final message carries the worker's returned
 * string, sorted into success or failure by report.
 */
package common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One request of HttpPool's pools: a POST (or, without params, a GET) answered as JSON, a log upload answered as
 * text, a download or a file-length query reported with progress. HTTP and log answers come on the main thread.
 */
public class HttpRunnable implements Runnable {
    /**
     * Shared by every instance; posting to it moves callback work off the pool thread onto the
     * main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    /**
     * Each make call replaces the previous job, so one instance runs only the last job made for
     * it.
     */
    private Runnable mJob;

    public HttpRunnable(Context context) {
        mContext = context;
    }

    public void makePostRunnable(String url, ArrayList<NameValuePair> params, HttpCallback callback) {
        makePostRunnable(url, params, callback, (String) null);
    }

    public void makePostRunnable(String url, ArrayList<NameValuePair> params, HttpCallback callback, String cookie) {
        mJob = () -> {
            try {
                HttpManager manager = new HttpManager(mContext);
                JSONObject json = params == null ? manager.sendAndWaitResponse(url, false)
                        : manager.sendAndWaitResponse(params, url);
                // The callback's null check runs on the main thread, so a request without a
                // callback still goes out and its answer is dropped.
                MAIN.post(() -> {
                    if (callback != null) {
                        callback.onload(json);
                    }
                });
            } catch (Exception e) {
                // Any exception thrown by HttpManager's construction or the request ends here, so
                // onload and onFailed never both fire for one job.
                failed(callback, e);
            }
        };
    }

    public void makePostRunnable(String url, ArrayList<NameValuePair> params, HttpCallback callback,
                                 boolean backupHost) {
        makePostRunnable(url, params, callback, (String) null);
    }

    private static void failed(HttpCallback callback, Exception e) {
        MAIN.post(() -> {
            if (callback != null) {
                // String.valueOf turns an exception with no message into the text "null" rather
                // than passing null to the callback.
                callback.onFailed(String.valueOf(e.getMessage()));
            }
        });
    }

    public void makeLogRunnable(String url, ArrayList<NameValuePair> params, LogCallback callback) {
        mJob = () -> {
            try {
                HttpManager manager = new HttpManager(mContext);
                String result = params == null ? manager.sendAndWaitResponseForLog(url)
                        : manager.sendAndWaitResponseForLog(params, url);
                MAIN.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                MAIN.post(() -> callback.onFailed(String.valueOf(e.getMessage())));
            }
        };
    }

    /** HttpDownloader/HttpFileInfo report as messages: 0 failure, 1 saved path, 2 progress percentage. */
    private static Handler reporter(DownCallback callback) {
        // A new handler per job keeps one download's messages apart from another's; returning true
        // marks each message handled.
        return new Handler(Looper.getMainLooper(), msg -> {
            if (callback != null) {
                if (msg.what == 0) {
                    callback.onFailed(String.valueOf(msg.obj));
                } else if (msg.what == 1) {
                    callback.onload(String.valueOf(msg.obj));
                } else if (msg.what == 2) {
                    // The worker puts the percentage in obj as an Integer, so this unboxes it
                    // directly.
                    callback.onUpdate((Integer) msg.obj);
                }
            }
            return true;
        });
    }

    private static void report(Handler handler, String result) {
        // A null result, or one beginning with a minus sign, counts as failure: "-1" goes to
        // onFailed as "-1", null goes as "null", and a saved path such as "/sdcard/a.mp4" goes to
        // onload.
        boolean failed = result == null || result.startsWith("-");
        handler.sendMessage(Message.obtain(handler, failed ? 0 : 1, String.valueOf(result)));
    }

    public void makeDownRunnable(String url, String fileName, String pathFile, DownCallback callback,
                                 HttpDownloader downloader) {
        mJob = () -> {
            Handler handler = reporter(callback);
            // Set before the download starts, so progress messages sent during it reach this job's
            // callback.
            downloader.setDownHandler(handler);
            // The download blocks this pool thread; the final message is queued after every
            // progress message it sent, so the callback sees progress first.
            report(handler, downloader.down(url, pathFile, fileName));
        };
    }

    public void makeHttpFileInfoRunnable(String url, String fileName, String pathFile, DownCallback callback,
                                         HttpFileInfo fileInfo) {
        mJob = () -> {
            Handler handler = reporter(callback);
            fileInfo.setDownHandler(handler);
            report(handler, fileInfo.getHttpFileInfo(url, pathFile, fileName));
        };
    }

    @Override
    public void run() {
        // A runnable with no job made yet does nothing when the pool runs it.
        if (mJob != null) {
            mJob.run();
        }
    }
}
