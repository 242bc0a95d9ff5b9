// Stand-in for the video player's bullet-comment switch event (com.baidu.searchbox.video.videoplayer.event): bullet
// comments were switched on (true) or off.
package com.baidu.searchbox.video.videoplayer.event;

public class DanmakuSwitchEvent {
    private final boolean on;

    public DanmakuSwitchEvent(boolean on) {
        this.on = on;
    }

    public boolean getEventType() {
        return on;
    }
}
