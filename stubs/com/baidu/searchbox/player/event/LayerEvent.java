// Stand-in for the video player framework's layer events (com.baidu.searchbox.player.event): events one layer sends to
// the others. A layer event of its own kind (e.g. the live room's) extends it.
package com.baidu.searchbox.player.event;

public class LayerEvent extends VideoEvent {
    public LayerEvent(String action) {
        super(action, VideoEvent.TYPE_LAYER);
    }

    public static VideoEvent obtainEvent(String action) {
        return VideoEvent.obtain(action, VideoEvent.TYPE_LAYER);
    }
}
