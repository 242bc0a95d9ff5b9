// Stand-in for the video player's share request (com.baidu.searchbox.video.videoplayer.model): where to share (e.g.
// "all", a chat app) and the statistics source.
package com.baidu.searchbox.video.videoplayer.model;

public class ShareMeta {
    public final String type;
    public final String source;

    private ShareMeta(String type, String source) {
        this.type = type;
        this.source = source;
    }

    public static ShareMeta newInstance(String type, String source) {
        return new ShareMeta(type, source);
    }
}
