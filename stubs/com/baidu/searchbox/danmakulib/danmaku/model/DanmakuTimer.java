// Stand-in for the danmaku engine's clock (com.baidu.searchbox.danmakulib.danmaku.model): the play time (ms) the
// barrage shows.
package com.baidu.searchbox.danmakulib.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long millisecond) {
        long delta = millisecond - currMillisecond;
        currMillisecond = millisecond;
        return delta;
    }
}
