// Stand-in for the BLM RTC SDK's log constants (com.baidu.live.blmsdk.BLMConstant).
package com.baidu.live.blmsdk;

public final class BLMConstant {
    /** The log id the voice-chat events are reported under. */
    public static final String LOG_ID = "blm_rtc";

    private BLMConstant() {
    }
}
