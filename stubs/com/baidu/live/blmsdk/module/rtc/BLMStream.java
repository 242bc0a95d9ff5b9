// Stand-in for the BLM RTC SDK's media stream (com.baidu.live.blmsdk.module.rtc.BLMStream).
package com.baidu.live.blmsdk.module.rtc;

public class BLMStream {
    /** The IM uk of the user who sends the stream (0 when unknown). */
    public long imUk;
}
