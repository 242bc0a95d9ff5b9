// Stand-in for the BLM RTC SDK's RTC message (com.baidu.live.blmsdk.module.rtc.BLMMessageInfo).
package com.baidu.live.blmsdk.module.rtc;

public class BLMMessageInfo {
}
