package com.baidu.ugc.ar.placeholder;

/** Whether the AR pieces show their debug readings (frame cost); off in this build. */
public class ArDebugConfig {
    public static boolean isDebug = false;
}
