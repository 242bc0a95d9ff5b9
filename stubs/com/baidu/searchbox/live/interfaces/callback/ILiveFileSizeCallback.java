// Stand-in for the live SDK callback ILiveFileSizeCallback (com.baidu.searchbox.live.interfaces.callback):
// receives the size in bytes of the live plug-in's files.
package com.baidu.searchbox.live.interfaces.callback;

public interface ILiveFileSizeCallback {
    void getFileSize(long size);
}
