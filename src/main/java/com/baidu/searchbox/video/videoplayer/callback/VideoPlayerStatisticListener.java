package com.baidu.searchbox.video.videoplayer.callback;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;

/**
 * Takes the player's "statics" commands (plays and play-time marks) of one BdVideoZeusPlayer
 * and logs them with the player's source.
 */
public class VideoPlayerStatisticListener implements InvokeListener {
    private static final String TAG = "VideoPlayerStatistic";
    private final Context mContext;
    private BdVideoZeusPlayer mVideoPlayer;

    public VideoPlayerStatisticListener(Context context) {
        mContext = context;
    }

    public void setVideoPlayer(BdVideoZeusPlayer player) {
        mVideoPlayer = player;
    }

    @Override
    public String onExecute(String cmd) {
        BdVideoLog.d(TAG, (mVideoPlayer == null ? "" : mVideoPlayer.getVideoFrom()) + " " + cmd);
        return "";
    }
}
