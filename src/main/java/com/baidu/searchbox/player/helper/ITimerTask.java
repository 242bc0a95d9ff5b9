package com.baidu.searchbox.player.helper;

/**
 * A task that runs again and again from start until cancel.
 */
public interface ITimerTask {
    void start();

    void cancel();
}
