// Stand-in for the BLM RTC SDK's token request to the host (com.baidu.live.blmsdk.listener.rtc.IYYRtcGenTokenService).
package com.baidu.live.blmsdk.listener.rtc;

public interface IYYRtcGenTokenService {
    void genToken(String appid, String imuk, GenTokenCallback callback);
}
