package com.baidu.searchbox.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.layer.BaseKernelLayer;
import com.baidu.searchbox.video.videoplayer.ui.IVideoUpdateStrategy;
import com.baidu.searchbox.video.videoplayer.ui.VideoDefaultStrategy;

/**
 * The player of the feed's videos: a UniversalPlayer whose task is named mTask; the players
 * share a global mute mode.
 */
public abstract class BDVideoPlayer extends UniversalPlayer {
    protected final VideoTask mTask = mVideoTask;

    /** Whether the players are muted: the last global mute mode set. */
    private static boolean sGlobalMute;

    private IVideoUpdateStrategy mStrategy;

    public BDVideoPlayer(@Nullable Context context) {
        super(context);
    }

    public BDVideoPlayer(@Nullable Context context, @Nullable BaseKernelLayer kernelLayer, @NonNull String key) {
        super(context, kernelLayer, key);
    }

    /** How the player's views behave (touch, gestures, panels); the default one unless a player says otherwise. */
    @NonNull
    public IVideoUpdateStrategy getStrategy() {
        if (mStrategy == null) {
            mStrategy = new VideoDefaultStrategy();
        }
        return mStrategy;
    }

    public static boolean isGlobalMute() {
        return sGlobalMute;
    }

    public static void setGlobalMute(boolean isMute) {
        sGlobalMute = isMute;
    }

    /** Mutes (or not) this player and sets the players' global mute mode. */
    public void setGlobalMuteMode(boolean isMute) {
        sGlobalMute = isMute;
        setMuteMode(isMute);
    }
}
