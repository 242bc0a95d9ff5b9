// Stand-in for the live SDK's stream session of a live (not served by any registry).
package com.baidu.live.data;

public class AlaLiveStreamSessionInfo {
    public String mSessionId;
    public String rtmpUrl;
    public String flvUrl;
    public String hlsUrl;
    public String pushUrl;

    public String getPushUrl() {
        return pushUrl;
    }
}
