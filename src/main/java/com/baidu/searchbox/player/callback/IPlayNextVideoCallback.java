package com.baidu.searchbox.player.callback;

/**
 * Asked to play the next video (the type says what started it).
 */
public interface IPlayNextVideoCallback {
    void playNext(int type);
}
