package com.baidu.searchbox.feed.video;

import com.baidu.searchbox.feed.video.model.VideoCornerAdItem;

/**
 * Told that a corner ad was closed, and why (0 replaced, 1 its time ended, 2 the user closed it).
 */
public interface VideoCornerAdCloseCallback {
    void onAdClose(VideoCornerAdItem item, int reason);
}
