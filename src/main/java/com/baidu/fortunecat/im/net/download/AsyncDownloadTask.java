/*
 * Streams a URL into a temporary file next to filePath on a background thread, then renames it
 * into place, so filePath only appears once complete. All instances share one single-thread
 * executor, so downloads run one after another. Every listener call is posted to the main thread,
 * and only when a listener was given.
 */
package com.baidu.fortunecat.im.net.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a message's file (url) to filePath off the main thread; progress (0-100), the end and
 * failures (the HTTP status, or -1) reach the listener on the main thread. A partial file is
 * removed on failure.
 */
public class AsyncDownloadTask {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final String mUrl;
    private final String mFilePath;
    private final IDownLoadTransferListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AsyncDownloadTask(Context context, String url, String filePath, IDownLoadTransferListener listener) {
        mUrl = url;
        mFilePath = filePath;
        mListener = listener;
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        File target = new File(mFilePath);
        File temp = new File(mFilePath + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // Fifteen seconds each for connecting and for any single read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any final status other than 200 is reported as it is, before anything is written.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                fail(status);
                return;
            }
            // This is -1 when the server sends no length; progress is then never reported, only
            // the end.
            long total = connection.getContentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // E.g. 4096 of 8192 bytes gives 50; the long product keeps large files
                        // from overflowing an int.
                        final int progress = (int) (done * 100 / total);
                        // Posted only when the whole percentage changes, so about one call per
                        // percent rather than one per buffer.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onProgress(progress);
                                }
                            });
                        }
                    }
                }
            }
            // A failed rename, like any exception, is reported as -1.
            if (!temp.renameTo(target)) {
                fail(-1);
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFinished(mFilePath);
                }
            });
        } catch (Exception e) {
            fail(-1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Removes the partial file after a failure; after a successful rename it no longer
            // exists.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private void fail(final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailed(code);
            }
        });
    }

    private void post(Runnable runnable) {
        if (mListener != null) {
            mMainHandler.post(runnable);
        }
    }
}
