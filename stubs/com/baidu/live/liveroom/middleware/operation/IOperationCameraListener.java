// Stand-in for the live SDK's IOperationCameraListener (not served by any registry): camera switches of the pusher.
package com.baidu.live.liveroom.middleware.operation;

public interface IOperationCameraListener {
    void onStatusChanged(boolean isBackCamera);

    void onDestroy();
}
