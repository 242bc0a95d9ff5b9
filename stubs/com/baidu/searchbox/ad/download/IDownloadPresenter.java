// Stand-in for the ad SDK's download presenter contract (com.baidu.searchbox.ad.download): joins a download button to
// the download of an ad's app.
package com.baidu.searchbox.ad.download;

import android.net.Uri;

import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.ad.download.ioc.IFileDownloader;

public interface IDownloadPresenter<T> {
    boolean cancelDownload();

    void onClick(boolean isComplete);

    boolean onClick(AdDownloadExtra.STATUS status);

    void registerAppStatusListener();

    void unregisterAppStatusListener();

    void registerDownloadListener();

    void unregisterDownloadListener();

    void setDataStateHandler(IDataStateHandler stateHandler);

    void update(T downloadData);

    void updateUIStatus(T downloadData);

    IFileDownloader.STATE getDownloadState(Uri fileId);

    /** Sends the ad's statistics. */
    interface IAlsSender {
    }

    /** Hears of the download's progress for the host. */
    interface IAdDownloadListener {
        void onProgressChanged(Uri uri, int progress);

        void onPause(Uri uri, int progress);

        void onSuccess(Uri uri);

        void onStopped(IDownloadListener.STATUS code);
    }

    /** Handles the download data's state changes. */
    interface IDataStateHandler {
    }
}
