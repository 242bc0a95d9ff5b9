// Stand-in for the BLM RTC SDK's room kinds (com.baidu.live.blmsdk.config.enums.BLMRoomMode).
package com.baidu.live.blmsdk.config.enums;

public enum BLMRoomMode {
    BLMROOMMODE_1V1, BLMROOMMODE_MULTI
}
