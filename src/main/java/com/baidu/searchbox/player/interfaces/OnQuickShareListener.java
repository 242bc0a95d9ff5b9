package com.baidu.searchbox.player.interfaces;

/**
 * Hears the buttons of a play-end share panel: the quick share targets and replay.
 */
public interface OnQuickShareListener {
    void onClkQQ();

    void onClkWeChat();

    void onClkFriend();

    void onReplay();
}
