package com.baidu.searchbox.video.videoplayer.player;

/**
 * The kernel side of the old player (BVideoPlayer and its view, surface and texture kinds): the
 * engine's listeners and the play controls that each kind passes to its engine.
 */
public interface IBVideoPlayer extends AbsBVideoPlayer {
    void prepare();

    void pause();

    void resume();

    void stop();

    void seekTo(int position);

    boolean isPlaying();

    void setParameter(String key, int value);

    void setUserAgent(String userAgent);

    void setVideoRotation(int degree);

    void setVideoScalingMode(int mode);
}
