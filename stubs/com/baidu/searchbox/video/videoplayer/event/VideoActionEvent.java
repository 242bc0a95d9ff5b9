// Stand-in for the video player's action event (com.baidu.searchbox.video.videoplayer.event): a user action such as
// "back".
package com.baidu.searchbox.video.videoplayer.event;

public class VideoActionEvent {
    public final String action;

    public VideoActionEvent(String action) {
        this.action = action;
    }
}
