package com.baidu.searchbox.player.ubc;

/**
 * The statistics of a player's share panels.
 */
public interface IShareLayerUbcDispatcher {
}
