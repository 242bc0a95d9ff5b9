package com.baidu.searchbox.video.videoplayer;

import com.baidu.searchbox.config.AppConfig;

/**
 * What the video player asks of the app: its debug flag and the host hooks (downloads, history,
 * statistics). The app hands in no hooks of its own, so the player gets IVideoPlayerContext.EMPTY.
 */
public final class VideoPlayerRuntime {
    public static boolean GLOBAL_DEBUG = AppConfig.isDebug();

    private VideoPlayerRuntime() {
    }

    public static IVideoPlayerContext getVideoPlayerContext() {
        return IVideoPlayerContext.EMPTY;
    }
}
