// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): Danmakus, a list of items.
package com.baidu.live.danmaku.danmaku.model.android;

import com.baidu.live.danmaku.danmaku.model.BaseDanmaku;
import com.baidu.live.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    public boolean addItem(BaseDanmaku item) {
        return item != null && mItems.add(item);
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return mItems;
    }
}
