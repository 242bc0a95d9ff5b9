package com.baidu.searchbox.player.helper;

/**
 * Switches a player between its normal (half screen) and its full screen style.
 */
public interface IPlayerStyleSwitchHelper {
    void switchToFullStyle();

    void switchToNormalStyle();
}
