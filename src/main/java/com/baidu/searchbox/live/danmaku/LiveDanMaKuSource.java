/*
 * Holds the list of live messages for the parser; the constructor rejects a null list, release
 * clears the reference, and data returns null after release.
 */
package com.baidu.searchbox.live.danmaku;

import com.baidu.live.danmaku.danmaku.parser.IDataSource;

import java.util.List;
import java.util.Objects;

public class LiveDanMaKuSource implements IDataSource<List> {
    private List mData;

    public LiveDanMaKuSource(List data) {
        init(data);
    }

    private void init(List data) {
        Objects.requireNonNull(data, "ResponseNoTimeDanmakuListModel cannot be null!");
        mData = data;
    }

    @Override
    public void release() {
        mData = null;
    }

    @Override
    public List data() {
        return mData;
    }
}
