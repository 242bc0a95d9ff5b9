package com.baidu.searchbox.video.videoplayer.ui;

/**
 * Hears when the player's control panel shows or hides.
 */
public interface IVOnControlVisibilityChangedListener {
    void onPanelVisibilityChanged(boolean visible);
}
