package com.baidu.ugc.download.base;

import com.baidu.ugc.download.exception.DownloadException;

/**
 * What a download (DownloadManager) reports, on the main thread: started, progress, failed or
 * completed with the downloaded file's path. Each step does nothing unless overridden.
 */
public abstract class DownloadCallback {

    public void onStarted() {
    }

    public void onProgress(long current, long total, int percent) {
    }

    public void onFailed(DownloadException e) {
    }

    public void onCompleted(String path) {
    }
}
