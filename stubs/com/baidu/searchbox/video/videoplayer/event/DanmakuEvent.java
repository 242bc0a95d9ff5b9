// Stand-in for the video player's bullet-comment event (com.baidu.searchbox.video.videoplayer.event): a type ("1" send
// box, "2" hint, "3" forbidden, "4" hot list) and its data.
package com.baidu.searchbox.video.videoplayer.event;

public class DanmakuEvent {
    public final String type;
    public final Object data;

    public DanmakuEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
