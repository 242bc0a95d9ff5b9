package com.baidu.searchbox.player.interfaces;

import android.app.Activity;

import com.baidu.searchbox.player.helper.BdVideoGesture;

/**
 * What a video view does with the slides that BdVideoGesture reads: position (seconds), volume
 * (the stream's units) and brightness (0-255).
 */
public interface IBdVideoGestureListener {
    Activity getBindActivity();

    boolean isPlayerEnd();

    int getCurrentPosition();

    void onPlayPositionSlide(int initPosition, int deltaPosition);

    void onSeekComplete(int currentPosition, float deltaPosition);

    void onVolumeSlide(float volume);

    void onVolumeComplete();

    void onBrightSlide(float brightness);

    void onSlideUp(BdVideoGesture.VideoPluginGesture gesture);
}
