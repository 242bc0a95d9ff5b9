// Stand-in for the Ala video-chat SDK's RTC stream counters (com.baidu.live.videochat.model.AvtsStatusCallback).
package com.baidu.live.videochat.model;

public interface AvtsStatusCallback {
    int onGetAvtsConn();

    int onGetAvtsFail();
}
