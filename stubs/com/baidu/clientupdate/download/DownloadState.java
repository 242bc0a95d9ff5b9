// Stand-in for the update SDK's DownloadState: the state of an update download.
package com.baidu.clientupdate.download;

public enum DownloadState {
    DOWNLOADING,
    PAUSE,
    FINISH,
    CANCEL,
    MEAGESTART,
    MEAGEEND
}
