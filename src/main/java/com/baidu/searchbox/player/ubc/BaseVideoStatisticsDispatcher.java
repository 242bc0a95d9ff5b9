package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keeps what the statistics of one player need: the player's key, the current video's key and its
 * statistics content, the full/half mode and whether it is paused.
 */
public class BaseVideoStatisticsDispatcher {
    protected final String mPlayerKey;
    protected String mVideoUniqueKey;
    protected BDVideoPlayerUbcContent mUbcContent;
    protected long mInitTime;
    protected boolean mIsFullMode;
    protected int mSwitchFrom;
    protected boolean mIsPaused;

    public BaseVideoStatisticsDispatcher(@NonNull String playerKey) {
        mPlayerKey = playerKey;
    }

    public void startInitPlayer() {
        mInitTime = System.currentTimeMillis();
    }

    public void switchPlayMode(boolean isFullMode, int from) {
        mIsFullMode = isFullMode;
        mSwitchFrom = from;
    }

    public void updateVideoUniqueKey(String key) {
        mVideoUniqueKey = key;
    }

    public void setVideoPlayerUbcContent(@Nullable BDVideoPlayerUbcContent content) {
        mUbcContent = content;
    }

    @Nullable
    public BDVideoPlayerUbcContent getUbcContent() {
        return mUbcContent;
    }

    public void pause() {
        mIsPaused = true;
    }
}
