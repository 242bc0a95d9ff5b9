/*
 * Base for video players that keeps the application context and the current play info. play
 * records a "play" statistic through the runtime context, but only when play info is present. A
 * static counter holds the next player id, which DefaultVideoPlayer takes and advances when it
 * creates its player.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;

public abstract class AbsVideoPlayer implements IVideoPlayer {

    private static final String TAG = "IqiyiVideoPlayer";

    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;

    public Context mContext;

    public VideoPlayInfo mVideoPlayInfo;

    /**
     * Shared by every instance and starting at 1; getPlayId returns the counter's current value,
     * which is the next id to be handed out rather than the id of any existing player.
     */
    public static int sPlayerId = 1;

    public AbsVideoPlayer(Context context, VideoPlayInfo videoPlayInfo) {
        // Keeping the application context instead of the given one stops the player from holding
        // on to an activity.
        mContext = context.getApplicationContext();
        mVideoPlayInfo = videoPlayInfo;
    }

    public static int getPlayId() {
        return sPlayerId;
    }

    public VideoPlayInfo getPlayInfo() {
        return mVideoPlayInfo;
    }

    @Override
    public void play() {
        if (mVideoPlayInfo != null) {
            VideoPlayerRuntime.getVideoPlayerContext().doVideoPlayStatistic("play", "", mVideoPlayInfo);
        }
    }

    public void setPlayInfo(VideoPlayInfo videoPlayInfo) {
        mVideoPlayInfo = videoPlayInfo;
    }

}
