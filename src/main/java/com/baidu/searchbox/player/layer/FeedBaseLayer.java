package com.baidu.searchbox.player.layer;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.BaseVideoPlayer;

/**
 * Base of the feed players' layers: bound to a BaseVideoPlayer, built with the activity it shows
 * in where one is known.
 */
public abstract class FeedBaseLayer extends AbsLayer {
    @Nullable
    private Activity mActivity;

    public FeedBaseLayer() {
    }

    public FeedBaseLayer(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public BaseVideoPlayer getBindPlayer() {
        return (BaseVideoPlayer) super.getBindPlayer();
    }

    /** The activity the layer was built with, else its player's. */
    @Nullable
    public Activity getActivity() {
        if (mActivity != null) {
            return mActivity;
        }
        return mPlayer == null ? null : mPlayer.getActivity();
    }

    @NonNull
    public Context getAppContext() {
        return mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
    }
}
