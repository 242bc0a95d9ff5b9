/*
 * The events of one player's life, as told to the code that uses it. They cover preparing, start,
 * pause, resume and end, buffering, caching and network speed, seeks, size and mode changes, and
 * errors and info. They also cover panel and button actions, poster loading, progress updates,
 * playing the next video, sharing and detaching.
 */
package com.baidu.searchbox.video.videoplayer.callback;

import com.baidu.searchbox.video.videoplayer.model.ShareMeta;

/**
 * What a player's user hears of it (VideoPlayerListener forwards the player's events here).
 */
public interface IPlayerCallback {
    void onPrepared();

    void onStart();

    void onPause();

    void onResume();

    void onEnd(int what);

    void onError(int what, int extra);

    void onErrorInfo(String error);

    void onInfo(int what, int extra);

    void onInfoExtent(int what, String extra);

    void onBufferStart();

    void onBufferEnd();

    void onCache(int percent);

    void onNetworkSpeedUpdate(int speed);

    void onSeekEnd();

    void onVideoSizeChanged(int width, int height);

    void onVideoSwitchMode(String mode);

    void onPlayingNext(int index);

    void onShare(ShareMeta meta);

    void onPlay1Third();

    void onPanelVisibilityChanged(boolean isShowing);

    void onPlayBtnClicked(int isPlay);

    void onLastTwoSec();

    void onLoadPosterSuccess();

    void onUpdateProgress(int position, int buffer, int duration);

    void onPlayerDetached();

    void onShowNetTips();

    void onBarrageBtnClicked(boolean isOn);
}
