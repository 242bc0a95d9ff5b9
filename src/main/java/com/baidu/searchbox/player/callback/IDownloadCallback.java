package com.baidu.searchbox.player.callback;

import android.net.Uri;

/**
 * Hears a download the player asked for (by its row's uri): its progress, a pause (with the
 * reason's type) and its end.
 */
public interface IDownloadCallback {
    void onSuccess(Uri uri);

    void onPause(Uri uri, int type);

    void onProgress(Uri uri, long progress, long finishSize);

    void onProgressChanged(Uri uri, int progress);
}
