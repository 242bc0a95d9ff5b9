package com.baidu.searchbox.video.videoplayer.ui;

/**
 * A player view that follows the app's night mode (BdVideoRootView passes it on).
 */
public interface IVPlayerNightModeChangedListener {
    void onVPlayerNightModeChanged(boolean isNightMode);
}
