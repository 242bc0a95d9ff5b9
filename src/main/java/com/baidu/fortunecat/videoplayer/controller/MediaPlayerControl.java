package com.baidu.fortunecat.videoplayer.controller;

import android.graphics.Bitmap;

/**
 * What a video controller may do with the video view it controls (BaseVideoView and its
 * subclasses implement it). Java, so that Kotlin callers may use both the getter and the
 * property form (mediaPlayer.duration / mediaPlayer.getDuration()).
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    void seekTo(long pos);

    void refresh();

    void retry();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    long getTcpSpeed();

    boolean isPlaying();

    boolean isPreparing();

    boolean isBuffing();

    boolean isFullScreen();

    void startFullScreen();

    void stopFullScreen();

    boolean isMute();

    void setMute(boolean isMute);

    void setLock(boolean isLocked);

    void setSpeed(float speed);

    void setScreenScale(int screenScale);

    void setMirrorRotation(boolean enable);

    boolean getAllowPlayOnMobileNetwork();

    void setAllowPlayOnMobileNetwork(boolean value);

    Bitmap doScreenShot();
}
