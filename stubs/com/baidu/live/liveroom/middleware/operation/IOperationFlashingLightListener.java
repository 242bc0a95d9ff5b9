// Stand-in for the live SDK's IOperationFlashingLightListener (not served by any registry): flash light changes of the pusher.
package com.baidu.live.liveroom.middleware.operation;

public interface IOperationFlashingLightListener {
    void onStatusChanged(boolean isFlashingLightEnable, boolean isFlashingLightOpen);

    void onDestroy();
}
