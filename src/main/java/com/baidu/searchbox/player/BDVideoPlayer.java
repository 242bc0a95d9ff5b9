package com.baidu.searchbox.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.layer.BaseKernelLayer;

/**
 * The player of the feed's videos: a UniversalPlayer whose task is named mTask.
 */
public abstract class BDVideoPlayer extends UniversalPlayer {
    protected final VideoTask mTask = mVideoTask;

    public BDVideoPlayer(@Nullable Context context) {
        super(context);
    }

    public BDVideoPlayer(@Nullable Context context, @Nullable BaseKernelLayer kernelLayer, @NonNull String key) {
        super(context, kernelLayer, key);
    }
}
