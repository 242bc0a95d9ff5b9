// Stand-in for the live SDK's IOperationMirrorListener (not served by any registry): mirror changes of the pusher.
package com.baidu.live.liveroom.middleware.operation;

public interface IOperationMirrorListener {
    void onStatusChanged(boolean isMirrorEnable, boolean isMirror);

    void onDestroy();
}
