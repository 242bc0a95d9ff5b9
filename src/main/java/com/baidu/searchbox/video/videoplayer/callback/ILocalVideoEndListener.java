package com.baidu.searchbox.video.videoplayer.callback;

/**
 * Told when a local (downloaded) video ends, so its screen can refresh (VideoControl).
 */
public interface ILocalVideoEndListener {
    void onUpdataView();
}
