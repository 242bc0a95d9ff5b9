/*
 * Holds the video series that is playing in one shared instance, and derives the play URL from
 * that series' selected video.
 */
package com.baidu.searchbox.video.plugin.videoplayer;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;

public class BdVideoPlayerManager {

    public static BdVideoPlayerManager gInstance = null;

    private BdVideoSeries mPlayingSeries = null;

    public static synchronized BdVideoPlayerManager getInstance() {
        if (gInstance == null) {
            gInstance = new BdVideoPlayerManager();
        }
        return gInstance;
    }

    public BdVideoPlayerManager() {
    }

    public BdVideoSeries getPlayingSeries() {
        return mPlayingSeries;
    }

    public void setPlayingSeries(BdVideoSeries playingSeries) {
        mPlayingSeries = playingSeries;
    }

    /**
     * 获取播放URL
     */
    public String getPlayUrl() {
        // Starts as an empty string, which is returned when no series is set or it has no selected
        // video; otherwise the selected video's own URL is returned unchanged.
        String url = "";
        if (null != mPlayingSeries && mPlayingSeries.getSelectedVideo() != null) {
            url = mPlayingSeries.getSelectedVideo().getPlayUrl();
        }
        return url;
    }
}
