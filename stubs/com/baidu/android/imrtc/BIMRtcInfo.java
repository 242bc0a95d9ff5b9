// Stand-in for the IM RTC signalling SDK's signal: the room it is about and its extra text.
package com.baidu.android.imrtc;

public class BIMRtcInfo {
    private String rtcRoomId;
    private String rtcExt;

    public String getRtcRoomId() {
        return rtcRoomId;
    }

    public void setRtcRoomId(String rtcRoomId) {
        this.rtcRoomId = rtcRoomId;
    }

    public String getRtcExt() {
        return rtcExt;
    }

    public void setRtcExt(String rtcExt) {
        this.rtcExt = rtcExt;
    }
}
