package com.baidu.searchbox.video.videoplayer.callback;

/**
 * The host's hook for the ad after a video: the player asks it to fetch one near the end.
 */
public interface ISuffixAdListener {
    void onFetchSuffixAd();
}
