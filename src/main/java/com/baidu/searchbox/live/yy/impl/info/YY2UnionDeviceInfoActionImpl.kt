/*
 * Supplies the cuid from AppInfoService, returning an empty string when it cannot be had.
 */
package com.baidu.searchbox.live.yy.impl.info

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.yy.mobile.internal.yy2union.YY2UnionDeviceInfoAction

class YY2UnionDeviceInfoActionImpl : YY2UnionDeviceInfoAction {
    private var service: AppInfoService? = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)
    override fun getCUid(): String {
        // The field is a var so that a lookup that failed at construction is retried on each call
        // until it succeeds; once set, it is kept.
        if (service == null) {
            service = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)
        }
        return service?.cuid ?: ""
    }
}
