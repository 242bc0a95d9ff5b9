// Stand-in for the BLM RTC SDK's join-room result (com.baidu.live.blmsdk.listener.BLMJoinRoomListener).
package com.baidu.live.blmsdk.listener;

import com.baidu.live.blmsdk.module.common.BLMError;
import com.baidu.live.blmsdk.module.rtc.BLMJoinRoomStage;

public interface BLMJoinRoomListener {
    void onResult(int status, BLMJoinRoomStage stage, BLMError error);
}
