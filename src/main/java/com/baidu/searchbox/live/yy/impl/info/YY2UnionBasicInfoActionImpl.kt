/*
 * Serves the host's version code and name from AppInfoService, looked up once; a missing service
 * or a null value yields an empty string.
 */
package com.baidu.searchbox.live.yy.impl.info

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.yy.mobile.internal.yy2union.YY2UnionBasicInfoAction

class YY2UnionBasicInfoActionImpl: YY2UnionBasicInfoAction {
    private val service: AppInfoService? = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)
    override fun getHostVersionCode(): String = service?.versionCode ?: ""
    override fun getHostVersionName(): String = service?.versionName ?: ""
}
