package com.baidu.searchbox.video.player;

/**
 * A video player as its hosts and listeners see it: play, and keep the play record of a series.
 */
public interface IVideoPlayer {
    void play();

    void saveRecord(Object series);
}
