// Stand-in for the live SDK's IOperationFlashingLightCallback (not served by any registry): what the pusher answers about its flashinglight state.
package com.baidu.live.liveroom.middleware.operation;

public interface IOperationFlashingLightCallback {
    boolean isFlashingLightEnable();

    boolean isFlashingLightOpen();

    void switchFlashingLight();
}
