// Stand-in for the video player framework's control events (com.baidu.searchbox.player.event): events about playback
// control (seek, status sync, payment state).
package com.baidu.searchbox.player.event;

public final class ControlEvent {
    private ControlEvent() {
    }

    public static VideoEvent obtainEvent(String action) {
        return VideoEvent.obtain(action, VideoEvent.TYPE_CONTROL);
    }
}
