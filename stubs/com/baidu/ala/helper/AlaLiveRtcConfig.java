// Stand-in for the Ala recorder's RTC (video chat) push settings (com.baidu.ala.helper.AlaLiveRtcConfig).
package com.baidu.ala.helper;

public class AlaLiveRtcConfig {
    public String serverIp;
    public int serverPort;
    public String roomName;
    public int width;
    public int height;
    public int bitrate;
    public String pushUrl;
}
