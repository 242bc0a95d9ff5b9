// Stand-in for the BLM RTC SDK's join-room stages (com.baidu.live.blmsdk.module.rtc.BLMJoinRoomStage).
package com.baidu.live.blmsdk.module.rtc;

public enum BLMJoinRoomStage {
    JOIN, PUBLISH
}
