package com.baidu.searchbox.player.callback;

/**
 * What a feed player tells its owner about the user's actions on it: gestures, the control
 * panel, the play/pause/replay buttons and the switch between half and full screen.
 */
public interface IBaseVideoPlayerCallback {
    void onGestureActionEnd();

    void onGestureActionStart();

    void onPanelVisibilityChanged(boolean visible);

    void onPauseBtnClick();

    void onReplayBtnClick();

    void onStartBtnClick();

    void onVideoSwitchToFull();

    void onVideoSwitchToHalf();
}
