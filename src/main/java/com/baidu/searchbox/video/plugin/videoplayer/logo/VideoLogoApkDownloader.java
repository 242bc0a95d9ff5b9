/*
 * Hands an apk URL to the host's download service through VideoPlayerRuntime, tagged with the apk
 * MIME type. When the download callback reports success, it installs the file through the host,
 * and it ignores the pause and progress callbacks. Nothing starts for a null activity or an empty
 * URL.
 */
package com.baidu.searchbox.video.plugin.videoplayer.logo;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;

/**
 * Downloads the app of the animated logo when it isn't installed: the host's downloader gets the
 * apk URL and installs the file when it is done.
 */
public final class VideoLogoApkDownloader {
    private VideoLogoApkDownloader() {
    }

    public static void download(final Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        ContentValues values = new ContentValues();
        // The MIME type tells the host's downloader that the file is an Android package.
        values.put("mimetype", "application/vnd.android.package-archive");
        VideoPlayerRuntime.getVideoPlayerContext().startDownload(url, values,
                new com.baidu.searchbox.player.callback.IDownloadCallback() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // The activity captured at call time is used for the install, so it stays
                        // referenced until the download succeeds.
                        VideoPlayerRuntime.getVideoPlayerContext().installApk(activity, null, uri);
                    }

                    @Override
                    public void onPause(Uri uri, int type) {
                    }

                    @Override
                    public void onProgress(Uri uri, long progress, long finishSize) {
                    }

                    @Override
                    public void onProgressChanged(Uri uri, int progress) {
                    }
                });
    }
}
