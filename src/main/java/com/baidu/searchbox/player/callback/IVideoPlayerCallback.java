package com.baidu.searchbox.player.callback;

/**
 * What a player tells its owner while it plays: start, pause, resume, buffering, progress, size,
 * seeks, errors and infos, the end, and the app going to the back or the front.
 */
public interface IVideoPlayerCallback {
    void goBackOrForeground(boolean isBack);

    void onBufferEnd();

    void onBufferStart();

    /** @param count how many times the video has played to its end */
    void onEnd(int count);

    void onError(int what, int extra, String msg);

    void onInfo(int what, int extra);

    void onNetworkSpeedUpdate(int speed);

    void onPause();

    void onPrepared();

    void onResume();

    void onSeekEnd();

    void onStart();

    void onUpdateProgress(int pos, int duration, int percent);

    void onVideoSizeChanged(int width, int height);
}
