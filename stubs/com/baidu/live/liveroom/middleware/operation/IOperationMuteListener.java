// Stand-in for the live SDK's IOperationMuteListener (not served by any registry): mute changes of the pusher.
package com.baidu.live.liveroom.middleware.operation;

public interface IOperationMuteListener {
    void onInit(boolean mute);

    void onSwitchMuteSuccess(boolean isMute);

    void onSwitchMuteFailed(boolean isMute);

    void onDestroy();
}
