package com.baidu.searchbox.video.videoplayer.vplayer;

/**
 * What one play of a VPlayer is about: its page and video URL (or the downloaded file that
 * plays offline), title, and where it stands (seconds).
 */
public class VPlayerTask {
    public String mWebUrl;
    public String mVideoUrl;
    public String mTitle;
    public String mFilePath;
    public boolean mIsOffline;
    public int mPosition;
    public int mDuration;

    /** The file when playing offline, else the video URL. */
    public String getUrl() {
        return mIsOffline ? mFilePath : mVideoUrl;
    }
}
