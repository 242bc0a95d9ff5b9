// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku.danmaku.model): one item (text,
// looks, and the time on the view's clock at which it comes on screen).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays centred at the top. */
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float textSize = -1;
    public int textColor;
    public int textShadowColor;
    public int borderColor;

    private final int mType;
    private long mTime;
    private long mDuration;

    /** Measured size (set by the cache stuffer), and the line the view puts the item on. */
    public float paintWidth = -1;
    public float paintHeight = -1;
    public int line = -1;

    public BaseDanmaku(int type, long duration) {
        mType = type;
        mDuration = duration;
    }

    public int getType() {
        return mType;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }
}
