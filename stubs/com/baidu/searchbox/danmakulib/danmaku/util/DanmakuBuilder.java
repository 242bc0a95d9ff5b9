// Stand-in for the danmaku engine's item builder (com.baidu.searchbox.danmakulib.danmaku.util): makes one BaseDanmaku
// with the manager's text style.
package com.baidu.searchbox.danmakulib.danmaku.util;

import android.content.Context;

import com.baidu.searchbox.danmakulib.DanmakuManager;
import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;

/**
 * Chained setters fill one BaseDanmaku; the context is ignored, and create() copies the config's
 * text colour when one is set and returns that same instance on every call.
 */
public class DanmakuBuilder {
    private final BaseDanmaku mDanmaku = new BaseDanmaku();
    private DanmakuManager.DanmakuConfig mConfig;

    public DanmakuBuilder setAndroidContext(Context context) {
        return this;
    }

    public DanmakuBuilder setDanmakuContext(DanmakuManager.DanmakuConfig config) {
        mConfig = config;
        return this;
    }

    public DanmakuBuilder setMockedDanmakuFlag(boolean mocked) {
        mDanmaku.isMocked = mocked;
        return this;
    }

    public DanmakuBuilder setDanmakuId(String id) {
        mDanmaku.danmakuId = id;
        return this;
    }

    public DanmakuBuilder setTopicId(String topicId) {
        mDanmaku.topicId = topicId;
        return this;
    }

    public DanmakuBuilder setPraiseCounts(int counts) {
        mDanmaku.praiseCounts = counts;
        return this;
    }

    public DanmakuBuilder setStyle(int style) {
        mDanmaku.style = style;
        return this;
    }

    public DanmakuBuilder setText(CharSequence text) {
        mDanmaku.text = text;
        return this;
    }

    public DanmakuBuilder setTime(long time) {
        mDanmaku.time = time;
        return this;
    }

    public BaseDanmaku create() {
        if (mConfig != null) {
            mDanmaku.textColor = mConfig.textColor;
        }
        return mDanmaku;
    }
}
