package com.baidu.searchbox.player;

import android.text.TextUtils;

/**
 * What a player is asked to play: the video's URL (or, offline, its local file), its page, title,
 * start position and duration (seconds).
 */
public class VideoTask {
    public String mVideoUrl;
    public String mWebUrl;
    public String mTitle;
    public String mFilePath;
    public boolean mIsOffline;
    public int mPosition;
    public int mDuration;

    /** The local file when offline and known, else the video's URL. */
    public String getUrl() {
        if (mIsOffline && !TextUtils.isEmpty(mFilePath)) {
            return mFilePath;
        }
        return mVideoUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }
}
