// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): DanmakuTimer, the view's play
// clock, in ms.
package com.baidu.live.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long d = curr - currMillisecond;
        currMillisecond = curr;
        return d;
    }
}
