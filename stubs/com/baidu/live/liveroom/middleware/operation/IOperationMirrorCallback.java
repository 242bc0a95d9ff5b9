// Stand-in for the live SDK's IOperationMirrorCallback (not served by any registry): what the pusher answers about its mirror state.
package com.baidu.live.liveroom.middleware.operation;

public interface IOperationMirrorCallback {
    boolean isMirrorEnable();

    boolean isPushMirror();

    void setPushMirror(boolean pushMirror);
}
