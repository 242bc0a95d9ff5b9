package com.baidu.searchbox.player.interfaces;

import com.baidu.searchbox.player.layer.ILayer;

/**
 * Lets one layer hold back the events (by action) that the other layers would hear.
 */
public interface IVideoEventInterceptor {
    ILayer getInterceptorLayer();

    boolean onInterceptorEvent(String action);
}
