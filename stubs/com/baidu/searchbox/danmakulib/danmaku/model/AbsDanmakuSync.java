// Stand-in for the danmaku engine's clock source (com.baidu.searchbox.danmakulib.danmaku.model): the player tells the
// barrage where it stands and whether it plays.
package com.baidu.searchbox.danmakulib.danmaku.model;

public abstract class AbsDanmakuSync {
    public static final int SYNC_STATE_HALT = 1;
    public static final int SYNC_STATE_PLAYING = 2;

    /** The player's position, ms. */
    public abstract long getUptimeMillis();

    public abstract int getSyncState();

    /** How far the barrage may drift from the player before it jumps. */
    public long getThresholdTimeMills() {
        return 1500;
    }

    public boolean isSyncPlayingState() {
        return false;
    }
}
