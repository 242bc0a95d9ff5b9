// Stand-in for the BLM RTC SDK's stream states (com.baidu.live.blmsdk.module.rtc.BLMStreamState).
package com.baidu.live.blmsdk.module.rtc;

public enum BLMStreamState {
    BLMSTREAMSTATE_ARRIVAL, BLMSTREAMSTATE_REMOVE
}
