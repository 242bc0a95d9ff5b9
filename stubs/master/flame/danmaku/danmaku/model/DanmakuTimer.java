// Stand-in for DanmakuFlameMaster's DanmakuTimer (master.flame.danmaku.danmaku.model): the view's
// play clock, in ms.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long d = curr - currMillisecond;
        currMillisecond = curr;
        return d;
    }
}
