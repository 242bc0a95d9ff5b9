package com.baidu.searchbox.player.ubc;

/**
 * The statistics of a player's network tips (shown, clicked; by the kind of network change).
 */
public interface INetTipLayerUbcDispatcher {
    void onNetTips(String type, int netType);
}
