// Stand-in for DanmakuFlameMaster's DanmakuFactory (master.flame.danmaku.danmaku.parser): makes items
// of a type, with the duration that the context's speed gives.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {
    /** Time (ms) a scrolling item takes to cross the view at speed factor 1. */
    public static final long COMMON_DANMAKU_DURATION = 3800;
    /** Time (ms) a fixed item stays. */
    public static final long MIN_DANMAKU_DURATION = 4000;

    private final DanmakuContext mContext;

    public DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        return createDanmaku(type, mContext);
    }

    /** Null for a type this stand-in does not draw. */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return new BaseDanmaku(type, (long) (COMMON_DANMAKU_DURATION * context.scrollSpeedFactor));
            case BaseDanmaku.TYPE_FIX_TOP:
                return new BaseDanmaku(type, MIN_DANMAKU_DURATION);
            default:
                return null;
        }
    }
}
