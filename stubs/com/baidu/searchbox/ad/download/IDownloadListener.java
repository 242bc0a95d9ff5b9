// Stand-in for the ad SDK's download listener (com.baidu.searchbox.ad.download): progress, pause, success and stop of an
// app download.
package com.baidu.searchbox.ad.download;

import android.net.Uri;

public interface IDownloadListener {
    enum STATUS {
        DOWNLOAD_FAIL,
        DOWNLOAD_CANCEL,
        NETWORK_ERROR
    }

    void onProgressChanged(Uri uri, int progress);

    void onPause(Uri uri, int progress);

    void onSuccess(Uri uri);

    void onStopped(STATUS code);

    void onFakeProgressChanged(Uri uri, int fakeProgress);
}
