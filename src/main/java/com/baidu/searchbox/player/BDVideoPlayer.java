package com.baidu.searchbox.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.layer.BaseKernelLayer;

/**
 * The player of the feed's videos: a UniversalPlayer whose task is named mTask; the players
 * keep the last mute mode any of them was set to.
 */
public abstract class BDVideoPlayer extends UniversalPlayer {
    protected final VideoTask mTask = mVideoTask;

    /** Whether the players are muted: the last mute mode any of them was set to. */
    private static boolean sGlobalMute;

    public BDVideoPlayer(@Nullable Context context) {
        super(context);
    }

    public BDVideoPlayer(@Nullable Context context, @Nullable BaseKernelLayer kernelLayer, @NonNull String key) {
        super(context, kernelLayer, key);
    }

    public static boolean isGlobalMute() {
        return sGlobalMute;
    }

    public static void setGlobalMute(boolean isMute) {
        sGlobalMute = isMute;
    }

    @Override
    public void setMuteMode(boolean isMute) {
        sGlobalMute = isMute;
        super.setMuteMode(isMute);
    }
}
