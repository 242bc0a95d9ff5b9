/*
 * Callback that reports download progress for a component package.
 */
package com.baidu.live.commgt

interface ILiveComponentDownloadCallback {

    /**
     * 下载进度结果回调
     */
    fun onComponentDownloadProgress(pkg: String, current: Long, total: Long)
}
