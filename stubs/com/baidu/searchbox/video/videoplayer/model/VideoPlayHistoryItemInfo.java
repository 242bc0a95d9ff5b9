// Stand-in for the video player's play-history record (com.baidu.searchbox.video.videoplayer.model): what is saved of a
// played video (id from its URL, progress as "position/length", source, title, time it ended).
package com.baidu.searchbox.video.videoplayer.model;

import android.text.TextUtils;

public class VideoPlayHistoryItemInfo {
    private String id;
    private String playProgress;
    private int sourceType;
    private long endPlayTime;
    private String title;
    private String url;
    private String videoCurLength;
    private String videoTotalLength;
    private String vid;
    private String videoType;
    private String idx;

    /** The record's id: a stable hash of the video URL. */
    public static String genId(String url) {
        return url == null ? "" : Integer.toHexString(url.hashCode());
    }

    public boolean isValidInfo() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(url);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
    }

    public String getPlayProgress() {
        return playProgress;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setEndPlayTime(long endPlayTime) {
        this.endPlayTime = endPlayTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setVideoCurLength(String videoCurLength) {
        this.videoCurLength = videoCurLength;
    }

    public void setVideoTotalLength(String videoTotalLength) {
        this.videoTotalLength = videoTotalLength;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    @Override
    public String toString() {
        return "VideoPlayHistoryItemInfo{id=" + id + ", url=" + url + ", progress=" + playProgress + ", title=" + title
                + ", cur=" + videoCurLength + ", total=" + videoTotalLength + ", vid=" + vid + ", type=" + videoType
                + ", idx=" + idx + ", source=" + sourceType + ", end=" + endPlayTime + "}";
    }
}
