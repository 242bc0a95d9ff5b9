package com.baidu.searchbox.player.ubc;

/**
 * The statistics of a player's gestures.
 */
public interface IGestureLayerUbcDispatcher {
    void onSwitchLockMode(boolean isLock);

    void onVolumeComplete();
}
