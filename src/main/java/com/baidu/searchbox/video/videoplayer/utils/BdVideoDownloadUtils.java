package com.baidu.searchbox.video.videoplayer.utils;

import android.text.TextUtils;

import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;

/**
 * The player's questions to the host's downloads.
 */
public final class BdVideoDownloadUtils {
    /** IVideoPlayerContext.queryVideoDownloadedStatus answers this for a finished download. */
    public static final int STATUS_DOWNLOADED = 1;

    private BdVideoDownloadUtils() {
    }

    /** Whether the video of the URL was downloaded already. */
    public static boolean queryVideoExistFromDb(String url) {
        return !TextUtils.isEmpty(url)
                && VideoPlayerRuntime.getVideoPlayerContext().queryVideoDownloadedStatus(url) == STATUS_DOWNLOADED;
    }
}
