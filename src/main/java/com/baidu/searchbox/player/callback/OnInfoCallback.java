package com.baidu.searchbox.player.callback;

/**
 * Hears the engine's info (what, extra) of a light page's player.
 */
public interface OnInfoCallback {
    void onInfo(int what, int extra);
}
