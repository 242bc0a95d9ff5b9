// Stand-in for the live SDK callback LiveHistoryDataCallback (com.baidu.searchbox.live.interfaces.history):
// the answer of a watch-history query (callers extend it as a class).
package com.baidu.searchbox.live.interfaces.history;

public abstract class LiveHistoryDataCallback<T> {
    public abstract void onResult(T result);
}
