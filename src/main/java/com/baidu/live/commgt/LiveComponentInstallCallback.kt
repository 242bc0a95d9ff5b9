/*
 * Install callback that adds a final result to download progress.
 */
package com.baidu.live.commgt

interface LiveComponentInstallCallback : ILiveComponentDownloadCallback {

    /**
     * 安装结果回调
     */
    fun onComponentInstallResult(pkg: String, isSuc: Boolean, retCode: Int, retMsg: String)
}
