package com.baidu.searchbox.player.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;

/**
 * Downloads the playing video: whether it can be, whether it was (the download records, status 0:
 * not yet), and the download itself, or the download center for one already asked for.
 */
public class VideoDownloadHelper {
    public static final int STATUS_NOT_DOWNLOADED = 0;

    public interface IQueryDownloadStatusListener {
        void onQueryResult(int status);
    }

    private VideoDownloadHelper() {
    }

    /** A series without a selected video with a play URL cannot be downloaded. */
    public static boolean checkVideoDownloadDisabled(@Nullable BdVideoSeries series) {
        BdVideo video = series == null ? null : series.getSelectedVideo();
        return video == null || TextUtils.isEmpty(video.getPlayUrl());
    }

    /** Looks the video up in the download records off the main thread; the answer comes on it. */
    public static void queryDownloadStatusFromDb(@Nullable final String vid, @NonNull final IQueryDownloadStatusListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final int status = TextUtils.isEmpty(vid) ? STATUS_NOT_DOWNLOADED
                    : VideoPlayerRuntime.getVideoPlayerContext().queryVideoDownloadedStatus(vid);
            main.post(() -> listener.onQueryResult(status));
        }, "video-download-status").start();
    }

    public static void dispatchDownloadTask(@NonNull Context context, @Nullable BdVideoSeries series, int status) {
        if (status != STATUS_NOT_DOWNLOADED) {
            if (context instanceof Activity) {
                VideoPlayerRuntime.getVideoPlayerContext().startDownloadCenterActivity((Activity) context);
            }
            return;
        }
        if (checkVideoDownloadDisabled(series)) {
            return;
        }
        BdVideo video = series.getSelectedVideo();
        String url = video.getPlayUrl();
        String fileName = video.getTitle() + ".mp4";
        VideoPlayerRuntime.getVideoPlayerContext().handleDownload(context, video.getTitle(),
                Uri.parse(url).getHost(), fileName, url, null, "video/mp4", 0, 0, 0, false);
    }
}
