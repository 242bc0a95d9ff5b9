// Stand-in for the video player's play request (com.baidu.searchbox.video.videoplayer.model): the start position, the
// video's URI, title, extension data, source and the page it came from.
package com.baidu.searchbox.video.videoplayer.model;

public class VideoPlayInfo {
    public String mSeekTime;
    public String mVideoLocalUri;
    public String mTitle;
    public String mVideoFrom;
    public String mVideoExt;
    public String mPageUri;

    public VideoPlayInfo() {
    }

    public VideoPlayInfo(String seekTime, String videoUri, String title, String videoFrom) {
        this.mSeekTime = seekTime;
        this.mVideoLocalUri = videoUri;
        this.mTitle = title;
        this.mVideoFrom = videoFrom;
    }

    public String getVideoLocalUri() {
        return mVideoLocalUri;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVideoExt() {
        return mVideoExt;
    }

    public String getPageUri() {
        return mPageUri;
    }
}
