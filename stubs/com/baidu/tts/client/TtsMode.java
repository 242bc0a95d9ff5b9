// Stand-in for the speech SDK's engine mode (online, offline, or both).
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    OFFLINE,
    MIX
}
