// Stand-in for the video player framework's layer events (com.baidu.searchbox.player.event): events one layer sends to
// the others.
package com.baidu.searchbox.player.event;

public final class LayerEvent {
    private LayerEvent() {
    }

    public static VideoEvent obtainEvent(String action) {
        return VideoEvent.obtain(action, VideoEvent.TYPE_LAYER);
    }
}
