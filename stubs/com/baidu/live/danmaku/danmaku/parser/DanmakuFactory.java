// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): DanmakuFactory, makes items
// of a type, with the duration that the context's speed gives.
package com.baidu.live.danmaku.danmaku.parser;

import com.baidu.live.danmaku.danmaku.model.BaseDanmaku;
import com.baidu.live.danmaku.danmaku.model.Duration;
import com.baidu.live.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {
    /** Time (ms) a scrolling item takes to cross the view at speed factor 1. */
    public static final long COMMON_DANMAKU_DURATION = 3800;

    private final DanmakuContext mContext;

    public DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    /** Null for a type this stand-in does not draw (only right-to-left scrolling). */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        DanmakuContext c = context != null ? context : mContext;
        BaseDanmaku item = new BaseDanmaku(type);
        item.duration = new Duration((long) (COMMON_DANMAKU_DURATION * c.scrollSpeedFactor));
        return item;
    }
}
