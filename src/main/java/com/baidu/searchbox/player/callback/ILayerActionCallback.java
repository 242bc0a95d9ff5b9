package com.baidu.searchbox.player.callback;

import com.baidu.searchbox.player.layer.ILayer;

/**
 * Told when a layer of the player shows or goes away.
 */
public interface ILayerActionCallback {
    void onLayerShow(ILayer layer);

    void onLayerDismiss(ILayer layer);
}
