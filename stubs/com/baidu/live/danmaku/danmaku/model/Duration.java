// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): Duration, how long (ms) an
// item stays on screen.
package com.baidu.live.danmaku.danmaku.model;

public class Duration {
    public long value;

    public Duration(long value) {
        this.value = value;
    }
}
