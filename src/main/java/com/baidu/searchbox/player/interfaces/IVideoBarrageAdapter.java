package com.baidu.searchbox.player.interfaces;

import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;

/**
 * What the barrage (danmaku) helper asks of the player it runs on.
 */
public interface IVideoBarrageAdapter {
    int getCurrentPositionMs();

    boolean isPlaying();

    void resume();

    BarrageViewController getBarrageController();

    IUpdateBarrageView getBarrageView();
}
