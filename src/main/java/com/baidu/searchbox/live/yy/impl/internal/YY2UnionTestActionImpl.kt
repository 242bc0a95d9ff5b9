/*
 * Forwards version-name and host-UI requests to YYTestService, which is looked up once at
 * construction; both calls quietly do nothing useful without it.
 */
package com.baidu.searchbox.live.yy.impl.internal

import android.content.Context
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.yy.YYTestService
import com.yy.mobile.internal.yy2union.YY2UnionTestAction

class YY2UnionTestActionImpl: YY2UnionTestAction {
    private val service: YYTestService? = ServiceManager.getService(YYTestService.SERVICE_REFERENCE)
    /**
     * Falls back to "unknown" rather than an empty string, unlike the other info bridges.
     */
    override fun getHostVersionName(): String = service?.getAppVersionName() ?: "unknown"
    override fun openHostUI(context: Context) {
        service?.openHostUI(context)
    }
}
