// Stand-in for the BLM RTC SDK's token answer (com.baidu.live.blmsdk.listener.rtc.GenTokenCallback).
package com.baidu.live.blmsdk.listener.rtc;

public interface GenTokenCallback {
    void onGenTokenResult(String token, String msg);
}
