// Stand-in for the BLM RTC SDK's room user (com.baidu.live.blmsdk.module.BLMUser).
package com.baidu.live.blmsdk.module;

public class BLMUser {
    /** The user's IM uk (0 when unknown). */
    public long imUk;
}
