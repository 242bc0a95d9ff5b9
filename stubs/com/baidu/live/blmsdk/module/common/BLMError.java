// Stand-in for the BLM RTC SDK's error (com.baidu.live.blmsdk.module.common.BLMError).
package com.baidu.live.blmsdk.module.common;

public class BLMError {
    public int code;
    public String msg;
}
