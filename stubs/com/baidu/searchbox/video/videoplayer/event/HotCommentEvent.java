// Stand-in for the video player's hot comment event (com.baidu.searchbox.video.videoplayer.event): shown or clicked.
package com.baidu.searchbox.video.videoplayer.event;

public class HotCommentEvent {
    public static final int COMMENT_SHOW = 1;
    public static final int COMMENT_CLICK = 2;

    public final int type;

    public HotCommentEvent(int type) {
        this.type = type;
    }
}
