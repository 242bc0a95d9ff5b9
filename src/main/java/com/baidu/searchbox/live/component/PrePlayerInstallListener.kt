/*
 * Cyber player install listener that runs the supplied start function once installation succeeds
 * and shows a toast on failure. Progress reports are ignored.
 */
package com.baidu.searchbox.live.component

import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.ToastUtils

class PrePlayerInstallListener(private val start: () -> Unit) : CyberPlayerManager.InstallListener {
    override fun onInstallProgress(p0: Int, p1: Int) {

    }

    override fun onInstallSuccess(p0: Int, p1: String?) {
        start.invoke()
    }

    override fun onInstallError(p0: Int, p1: Int, p2: String?) {
        // The start function is not run on this path.
        ToastUtils.show(R.string.liveshow_tieba_tips)
    }
}
