// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): IDataSource, the data a
// parser reads its items from.
package com.baidu.live.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();

    void release();
}
