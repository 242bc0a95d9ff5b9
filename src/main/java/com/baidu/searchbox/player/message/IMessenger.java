package com.baidu.searchbox.player.message;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.interfaces.IVideoEventInterceptor;
import com.baidu.searchbox.player.layer.ILayer;

/**
 * Carries a player's events to the layers registered for their type.
 */
public interface IMessenger {
    void notifyEvent(@NonNull VideoEvent event);

    void register(int type, @NonNull ILayer layer);

    void unregister(ILayer layer);

    void setInterceptor(IVideoEventInterceptor interceptor);

    void release();
}
