// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): DanmakuContext, the settings
// the barrage view draws with (style, speed, text scale, lines, overlap, how items are drawn), and
// the factory that makes items for it.
package com.baidu.live.danmaku.danmaku.model.android;

import com.baidu.live.danmaku.danmaku.parser.DanmakuFactory;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public boolean duplicateMergingEnabled;
    /** Text style (e.g. 2: stroke) and its size in px. */
    public int danmakuStyle;
    public float danmakuStyleSize;
    public BaseCacheStuffer mCacheStuffer = new SpannedCacheStuffer();
    private final Map<Integer, Integer> mMaximumLines = new HashMap<>();
    private final Map<Integer, Boolean> mPreventOverlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setDanmakuStyle(int style, float size) {
        danmakuStyle = style;
        danmakuStyleSize = size;
        return this;
    }

    /** Larger is slower: a scrolling item takes factor times the common duration to cross. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = cacheStuffer;
        mCacheStuffer.setProxy(proxy);
        return this;
    }

    /** Per item type, the most lines items of that type take; a missing type: no limit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        mMaximumLines.clear();
        if (maxLinesPair != null) {
            mMaximumLines.putAll(maxLinesPair);
        }
        return this;
    }

    /** Per item type, whether items of that type must not overlap. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPairs) {
        mPreventOverlapping.clear();
        if (preventPairs != null) {
            mPreventOverlapping.putAll(preventPairs);
        }
        return this;
    }

    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines.get(type);
        return lines == null || lines <= 0 ? Integer.MAX_VALUE : lines;
    }

    public boolean isPreventOverlapping(int type) {
        Boolean prevent = mPreventOverlapping.get(type);
        return prevent != null && prevent;
    }
}
