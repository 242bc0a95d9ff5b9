package com.baidu.ugc.editvideo.player;

import android.view.Surface;

import java.util.List;

/** Stand-in for the edit SDK's player interface (the player engine is a device). */
public interface IPlayer {

    interface OnPlayerPreparedListener {
        void onPrepared(IPlayer player);
    }

    interface OnPlayerCompletionListener {
        void onCompletion(IPlayer player);
    }

    interface OnPlayerInfoListener {
        boolean onInfo(IPlayer player, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(IPlayer player, int what, int extra, Exception e);
    }

    interface OnPlayerVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    void setDataSource(String path);

    void setDataSource(List<VideoPlayData> list);

    void setSurface(Surface surface);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long position);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setLooping(boolean looping);

    void setVolume(float left, float right);

    void setSpeed(float speed);

    void setOnPreparedListener(OnPlayerPreparedListener listener);

    void setOnCompletionListener(OnPlayerCompletionListener listener);

    void setOnInfoListener(OnPlayerInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPlayerVideoSizeChangedListener(OnPlayerVideoSizeChangedListener listener);
}
