/*
 * Supplies source info built from the host app's live app id.
 */
package com.baidu.searchbox.live.yy.impl.sourceinfo

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.yy.mobile.internal.yy2union.SourceInfo
import com.yy.mobile.internal.yy2union.YY2UnionSourceInfoAction

class YY2UnionLiveSourceInfoActionImpl : YY2UnionSourceInfoAction {

    private val service = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE) as AppInfoService?

    override fun getSourceInfo(): SourceInfo {
        // A missing service yields an empty id. The extra map starts empty and mutable, and a new
        // SourceInfo is built on every call.
        return SourceInfo(service?.liveAppId ?: "", mutableMapOf())
    }
}
