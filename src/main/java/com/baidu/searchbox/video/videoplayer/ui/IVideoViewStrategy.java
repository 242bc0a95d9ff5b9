package com.baidu.searchbox.video.videoplayer.ui;

/**
 * A player view that takes the business's display strategy (BdVideoRootView).
 */
public interface IVideoViewStrategy {
    void setVideoUpdateStrategy(IVideoUpdateStrategy strategy);
}
