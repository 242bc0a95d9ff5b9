// Stand-in for the capture SDK's downloader (com.baidu.ugc.download.DownloadManager): downloads a url (http(s), or a
// file: url or local path, which is copied) into a folder under a name, one background thread per download, and
// reports to the callback on the main thread; a download is known by its tag (the url when none is given) while it
// runs and can be cancelled.
package com.baidu.ugc.download;

import android.os.Handler;
import android.os.Looper;

import com.baidu.ugc.download.base.DownloadCallback;
import com.baidu.ugc.download.exception.DownloadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    private static final DownloadManager sInstance = new DownloadManager();

    private final Map<String, Thread> mRunning = new ConcurrentHashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return sInstance;
    }

    public void download(String url, String dir, String name, DownloadCallback callback) {
        start(url, url, new File(dir, name), callback);
    }

    public void download(DownloadRequest request, String tag, DownloadCallback callback) {
        start(tag, request.uri, new File(request.folder, request.name), callback);
    }

    public boolean isRunning(String tag) {
        return tag != null && mRunning.containsKey(tag);
    }

    public void cancel(String tag) {
        Thread t = tag == null ? null : mRunning.remove(tag);
        if (t != null) {
            t.interrupt();
        }
    }

    public void cancelAll() {
        for (String tag : mRunning.keySet()) {
            cancel(tag);
        }
    }

    private void start(final String tag, final String url, final File target, final DownloadCallback cb) {
        if (tag == null || url == null || isRunning(tag)) {
            return;
        }
        Thread t = new Thread("ugc-download") {
            @Override
            public void run() {
                post(cb == null ? null : new Runnable() {
                    public void run() {
                        cb.onStarted();
                    }
                });
                try {
                    fetch(url, target, cb, this);
                    if (mRunning.remove(tag) != null) {
                        post(cb == null ? null : new Runnable() {
                            public void run() {
                                cb.onCompleted(target.getAbsolutePath());
                            }
                        });
                    }
                } catch (final Exception e) {
                    target.delete();
                    if (mRunning.remove(tag) != null) {
                        post(cb == null ? null : new Runnable() {
                            public void run() {
                                cb.onFailed(e instanceof DownloadException ? (DownloadException) e
                                        : new DownloadException(e.toString()));
                            }
                        });
                    }
                }
            }
        };
        mRunning.put(tag, t);
        t.start();
    }

    private void fetch(String url, File target, final DownloadCallback cb, Thread self) throws Exception {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in;
        final long total;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            URLConnection conn = new URL(url).openConnection();
            if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() / 100 != 2) {
                throw new DownloadException(((HttpURLConnection) conn).getResponseCode(), "http error for " + url);
            }
            total = conn.getContentLength();
            in = conn.getInputStream();
        } else {
            File src = new File(url.startsWith("file://") ? url.substring(7) : url);
            total = src.length();
            in = new FileInputStream(src);
        }
        try (InputStream is = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[16 * 1024];
            long done = 0;
            int n;
            while ((n = is.read(buf)) > 0) {
                if (self.isInterrupted()) {
                    throw new DownloadException("cancelled");
                }
                out.write(buf, 0, n);
                done += n;
                final long current = done;
                post(cb == null ? null : new Runnable() {
                    public void run() {
                        cb.onProgress(current, total, total > 0 ? (int) (current * 100 / total) : 0);
                    }
                });
            }
        }
    }

    private void post(Runnable r) {
        if (r != null) {
            mMain.post(r);
        }
    }
}
