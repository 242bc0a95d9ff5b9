// Stand-in for the video plug-in's play request (com.baidu.searchbox.video.videoplayer.model): a play request with the
// video id, type, episode index and source type (-1: play the page URI).
package com.baidu.searchbox.video.videoplayer.model;

public class PluginVideoPlayInfo extends VideoPlayInfo {
    private String vid;
    private String videoType;
    private String idx;
    private int sourceType;

    public PluginVideoPlayInfo(String seekTime, String videoUri, String title, String videoFrom, String vid,
                               String videoType, String idx, int sourceType) {
        super(seekTime, videoUri, title, videoFrom);
        this.vid = vid;
        this.videoType = videoType;
        this.idx = idx;
        this.sourceType = sourceType;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getIdx() {
        return idx;
    }

    public int getSourceType() {
        return sourceType;
    }
}
