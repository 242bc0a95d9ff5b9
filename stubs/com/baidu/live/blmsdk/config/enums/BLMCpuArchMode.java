// Stand-in for the BLM RTC SDK's CPU kinds of its native libraries (com.baidu.live.blmsdk.config.enums.BLMCpuArchMode).
package com.baidu.live.blmsdk.config.enums;

public enum BLMCpuArchMode {
    ARMEABI, ARMEABI_V7A, ARM64_V8A
}
