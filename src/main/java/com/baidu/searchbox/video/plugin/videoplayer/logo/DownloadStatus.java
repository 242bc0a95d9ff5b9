package com.baidu.searchbox.video.plugin.videoplayer.logo;

/**
 * Where a download that the player asked the host for stands (IVideoPlayerContext.getDownloadState).
 */
public enum DownloadStatus {
    NOT_START, DOWNLOADING, PAUSED, SUCCESS, FAILED
}
