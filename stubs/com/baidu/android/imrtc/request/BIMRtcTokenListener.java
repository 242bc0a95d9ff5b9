// Stand-in for the IM RTC signalling SDK's room/token answer.
package com.baidu.android.imrtc.request;

public interface BIMRtcTokenListener {
    /** A room id and the token to enter it. */
    class BIMRTCGetTokeResult {
        public final String roomId;
        public final String token;

        public BIMRTCGetTokeResult(String roomId, String token) {
            this.roomId = roomId;
            this.token = token;
        }
    }

    void onResult(int code, String msg, BIMRTCGetTokeResult result);
}
