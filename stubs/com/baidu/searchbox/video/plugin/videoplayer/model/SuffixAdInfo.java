// Stand-in for the video plug-in's after-video ad info (com.baidu.searchbox.video.plugin.videoplayer.model): the ad's
// JSON as the host handed it in (VideoPlayImpl.setSuffixAdInfo); no ad is fetched or shown from it.
package com.baidu.searchbox.video.plugin.videoplayer.model;

public class SuffixAdInfo {
    private final String mJson;

    public SuffixAdInfo() {
        this("");
    }

    public SuffixAdInfo(String json) {
        mJson = json == null ? "" : json;
    }

    public String getJson() {
        return mJson;
    }
}
