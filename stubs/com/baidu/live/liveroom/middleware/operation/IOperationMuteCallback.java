// Stand-in for the live SDK's IOperationMuteCallback (not served by any registry): what the pusher answers about its mute state.
package com.baidu.live.liveroom.middleware.operation;

public interface IOperationMuteCallback {
    boolean isMute();

    void setMute(boolean mute);
}
