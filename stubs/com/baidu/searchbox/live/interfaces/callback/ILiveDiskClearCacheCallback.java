// Stand-in for the live SDK callback ILiveDiskClearCacheCallback (com.baidu.searchbox.live.interfaces.callback):
// told how many bytes a cache clean freed.
package com.baidu.searchbox.live.interfaces.callback;

public interface ILiveDiskClearCacheCallback {
    void notifyCompletion(long size);
}
