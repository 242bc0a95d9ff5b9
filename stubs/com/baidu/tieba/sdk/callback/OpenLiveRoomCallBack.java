// Stand-in for the live SDK's open-room callback (com.baidu.tieba.sdk.callback.OpenLiveRoomCallBack).
package com.baidu.tieba.sdk.callback;

public interface OpenLiveRoomCallBack {
}
