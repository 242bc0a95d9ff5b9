// Stand-in for the BLM RTC SDK's operation result (com.baidu.live.blmsdk.listener.BLMStatusListener).
package com.baidu.live.blmsdk.listener;

public interface BLMStatusListener {
    void onResult(int type, int status, String msg);
}
