/*
 * Callback that sends a heartbeat message together with an integer type.
 */
package com.baidu.live.chat.model;

import com.baidu.live.chat.data.HeartBeatInfo;

public interface SendHeartBeatListener {

    void sendHeartBeatMessage(HeartBeatInfo message, int type);
}
