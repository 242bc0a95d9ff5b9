// Stand-in for the live SDK's IOperationCameraCallback (not served by any registry): what the pusher answers about its camera state.
package com.baidu.live.liveroom.middleware.operation;

public interface IOperationCameraCallback {
    boolean isBackCamera();

    void switchCamera();
}
