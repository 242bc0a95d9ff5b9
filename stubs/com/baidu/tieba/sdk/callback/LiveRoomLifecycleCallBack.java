// Stand-in for the live SDK's room lifecycle callback (com.baidu.tieba.sdk.callback.LiveRoomLifecycleCallBack).
package com.baidu.tieba.sdk.callback;

public interface LiveRoomLifecycleCallBack {
}
