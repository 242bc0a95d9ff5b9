package com.baidu.searchbox.player.callback;

/**
 * Implements every callback as a no-op. Subclasses override only the events they need.
 */
public class SimpleBaseVideoPlayerCallback implements IBaseVideoPlayerCallback {
    @Override
    public void onGestureActionEnd() {
        // To Do Nothing
    }

    @Override
    public void onGestureActionStart() {
        // To Do Nothing
    }

    @Override
    public void onPanelVisibilityChanged(boolean visible) {
        // To Do Nothing
    }

    @Override
    public void onPauseBtnClick() {
        // To Do Nothing
    }

    @Override
    public void onReplayBtnClick() {
        // To Do Nothing
    }

    @Override
    public void onStartBtnClick() {
        // To Do Nothing
    }

    @Override
    public void onVideoSwitchToFull() {
        // To Do Nothing
    }

    @Override
    public void onVideoSwitchToHalf() {
        // To Do Nothing
    }
}
