/*
 * Callback contract for one download: start, progress in bytes with a percentage, speed with
 * remaining time, pause, retry, non-fatal warnings, a fatal error, success with the file path,
 * then cancel and finish.
 */
package com.baidu.ugc.download.base;

import com.baidu.ugc.download.exception.DownloadException;

public interface DownloadListener {

    /**
     * 开始下载
     */
    public void onStart();

    /**
     * 下载进度
     * @param downloadedSize 已下载大小,单位是字节
     */
    public void onProgress(long downloadedSize,long totalSize, int progress);

    /**
     * 下载的瞬时速度,字节/s
     * 本次累积下载/时间
     * @param isPauseTask 当前回调是否发生在下载时
     */
    public void onSpeedUpdate(long speed, long remainingTime, boolean isPauseTask);

    /**
     * 停止下载
     */
    public void onPause();

    /** 恢复下载 */
    public void onRetry();

    /** 下载中的错误*/
    public void onWarning(DownloadException warning);

    /** 下载出现错误终止 */
    public void onError( DownloadException e);

    /**
     * 下载完成
     */
    public void onSuccess(String path);

    public void onCancel();

    public void onFinish();
}
