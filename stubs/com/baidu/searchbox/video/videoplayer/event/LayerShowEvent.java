// Stand-in for the video player's layer event (com.baidu.searchbox.video.videoplayer.event): a layer was shown.
package com.baidu.searchbox.video.videoplayer.event;

public class LayerShowEvent {
    public final String layerName;

    public LayerShowEvent(String layerName) {
        this.layerName = layerName;
    }
}
