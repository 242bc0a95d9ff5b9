// Stand-in for the Ala live SDK's serial downloader (com.baidu.live.utils.download.FileSerialDownLoader):
// one download at a time over HTTP, the waiting jobs kept in priority order (higher first); each job
// ends in its listener with the downloaded file, or null.
package com.baidu.live.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileSerialDownLoader {
    public interface Listener {
        void onFinish(DownloadData data, File file);
    }

    private static final FileSerialDownLoader INSTANCE = new FileSerialDownLoader();

    private final List<DownloadData> mWaiting = Collections.synchronizedList(new ArrayList<DownloadData>());
    private final List<Listener> mListeners = new ArrayList<>();
    private DownloadData mRunning;
    private Thread mWorker;

    public static FileSerialDownLoader getInstance() {
        return INSTANCE;
    }

    /** The waiting jobs (the running one excluded); callers may reorder it. */
    public List<DownloadData> getDownloadList() {
        return mWaiting;
    }

    public synchronized boolean isDownloading(String id, String url, int type) {
        if (matches(mRunning, id, url, type)) {
            return true;
        }
        synchronized (mWaiting) {
            for (DownloadData d : mWaiting) {
                if (matches(d, id, url, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matches(DownloadData d, String id, String url, int type) {
        return d != null && d.getType() == type && d.getId() != null && d.getId().equals(id)
                && (url == null || url.equals(d.getUrl()));
    }

    public synchronized void startDownLoadWithoutMax(DownloadData data, Listener listener) {
        int index = 0;
        synchronized (mWaiting) {
            while (index < mWaiting.size() && mWaiting.get(index).getPriority() >= data.getPriority()) {
                index++;
            }
            mWaiting.add(index, data);
        }
        mListeners.add(index, listener);
        if (mWorker == null) {
            mWorker = new Thread(this::run, "FileSerialDownLoader");
            mWorker.start();
        }
    }

    /** Drops the waiting jobs of this type (the running one finishes). */
    public synchronized void cancelDownLoadByType(int type) {
        synchronized (mWaiting) {
            for (int i = mWaiting.size() - 1; i >= 0; i--) {
                if (mWaiting.get(i).getType() == type) {
                    mWaiting.remove(i);
                    mListeners.remove(i);
                }
            }
        }
    }

    private void run() {
        while (true) {
            DownloadData data;
            Listener listener;
            synchronized (this) {
                if (mWaiting.isEmpty()) {
                    mRunning = null;
                    mWorker = null;
                    return;
                }
                data = mWaiting.remove(0);
                listener = mListeners.remove(0);
                mRunning = data;
            }
            File file = download(data);
            if (listener != null) {
                listener.onFinish(data, file);
            }
        }
    }

    private static File download(DownloadData data) {
        HttpURLConnection conn = null;
        File target = new File(data.getPath());
        try {
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            conn = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return target;
        } catch (Exception e) {
            target.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
