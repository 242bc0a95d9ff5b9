// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): BaseDanmaku, one item (text,
// looks, tags, and the time on the view's clock at which it comes on screen).
package com.baidu.live.danmaku.danmaku.model;

import android.util.SparseArray;

public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public byte priority;
    public boolean isLive;
    /** When it comes on screen, on the view's clock (ms). */
    public long time;
    public Duration duration;
    public float textSize = -1;
    public int textColor;
    public int textShadowColor;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    /** Measured size (set by the cache stuffer), and the line the view puts the item on. */
    public float paintWidth = -1;
    public float paintHeight = -1;
    public int line = -1;

    private final int mType;
    private DanmakuTimer mTimer;
    private final SparseArray<Object> mTags = new SparseArray<>();

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setTimer(DanmakuTimer timer) {
        mTimer = timer;
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    public void setTag(int key, Object tag) {
        mTags.put(key, tag);
    }

    public Object getTag(int key) {
        return mTags.get(key);
    }
}
