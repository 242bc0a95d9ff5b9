/*
 * Reports the ffmpeg path known to the host app info service.
 */
package com.baidu.searchbox.live.yy.impl.sofile

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.yy.mobile.internal.yy2union.YY2UnionSoPathAction

class YY2UnionSoPathActionImpl : YY2UnionSoPathAction {

    private val appService = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE) as AppInfoService?

    override fun getFfmpegPath(): String {
        // Returns an empty string when the service lookup failed or the service gives null.
        return appService?.fFmpegPath ?: ""
    }

    override fun setFfmpegPath(value: String) {
    }
}
