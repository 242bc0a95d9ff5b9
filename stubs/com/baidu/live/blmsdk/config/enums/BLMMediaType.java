// Stand-in for the BLM RTC SDK's media kinds (com.baidu.live.blmsdk.config.enums.BLMMediaType).
package com.baidu.live.blmsdk.config.enums;

public enum BLMMediaType {
    BLMMEDIATYPE_AUDIO, BLMMEDIATYPE_VIDEO
}
