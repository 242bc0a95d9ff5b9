// Stand-in for the ad SDK's download sync listener (com.baidu.searchbox.ad.download): every view that shows the same
// download hears of each change.
package com.baidu.searchbox.ad.download;

import android.net.Uri;

public interface IDownloadSyncListener {
    void onStart(Uri uri);

    void onProgressChanged(Uri uri, int progress);

    void onFakeProgressChanged(Uri uri, int fakeProgress);

    void onPause(Uri uri, int progress);

    void onResume(Uri uri);

    void onCancel(Uri uri);

    void onSuccess(Uri uri, boolean installed);

    void onStopped(IDownloadListener.STATUS code);
}
