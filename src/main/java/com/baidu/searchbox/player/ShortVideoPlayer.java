package com.baidu.searchbox.player;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.callback.IBaseVideoPlayerCallback;
import com.baidu.searchbox.player.callback.OnShareListener;
import com.baidu.searchbox.player.layer.KernelLayer;
import com.baidu.searchbox.player.ubc.ShortVideoStatisticsDispatcher;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;

/**
 * The feed's short video player (also kept ready in PlayerCacheAssistant for the video landing
 * page).
 */
public class ShortVideoPlayer extends BaseVideoPlayer {
    private ShortVideoStatisticsDispatcher mStatDispatcher;

    public ShortVideoPlayer(@NonNull String key) {
        super(null, new KernelLayer("NormalVideoKernel"), key);
    }

    public ShortVideoPlayer(@Nullable Activity activity, @NonNull String key) {
        super(activity, new KernelLayer("NormalVideoKernel"), key);
    }

    /**
     * Sets the series; with updateOnly, a series with the key the player already has only
     * refreshes its statistics content (the player goes on with what it prepared).
     */
    public void setVideoSeries(@NonNull BdVideoSeries series, boolean updateOnly) {
        if (updateOnly && mVideoSeries != null && series.getNid() != null
                && series.getNid().equals(getVideoUniqueKey())) {
            mVideoSeries = series;
            updateVideoPlayerUbcContent(series);
            return;
        }
        setVideoSeries(series);
    }

    @NonNull
    @Override
    public ShortVideoStatisticsDispatcher getStatDispatcher() {
        if (mStatDispatcher == null) {
            mStatDispatcher = new ShortVideoStatisticsDispatcher(mKey);
        }
        return mStatDispatcher;
    }

    public void setShortVideoPlayerListener(IBaseVideoPlayerCallback callback) {
        getPlayerCallbackManager().setShortVideoPlayerCallback(callback);
    }

    public void setShareListener(OnShareListener shareListener) {
        getPlayerCallbackManager().setOnShareListener(shareListener);
    }
}
