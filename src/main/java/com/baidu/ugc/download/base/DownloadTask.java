/*
 * A Runnable download job that can be started, paused and asked whether it runs or was cancelled;
 * its nested listener reports start, progress with speed, errors, pause and cancel.
 */
package com.baidu.ugc.download.base;

import com.baidu.ugc.download.exception.DownloadException;

public interface DownloadTask extends Runnable{

    interface DownloadTaskListener{
        void onStart();

        void onProgress(long downloadedSize, long speed, boolean force);

        void onError(DownloadException exception);

        void onPause();

        void onCancel();
    }

    boolean isCancelled();

    void start();

    void pause();

    boolean isRunning();
}
