// Stand-in for the BLM RTC SDK's RTC engines (com.baidu.live.blmsdk.config.enums.BLMRtcType).
package com.baidu.live.blmsdk.config.enums;

public enum BLMRtcType {
    NONE, BDRTC, YYRTC
}
