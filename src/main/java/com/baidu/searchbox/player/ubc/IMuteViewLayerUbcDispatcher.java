package com.baidu.searchbox.player.ubc;

/**
 * The statistics of a player's mute button.
 */
public interface IMuteViewLayerUbcDispatcher {
    void onSwitchVolumeMode(boolean isMute);
}
