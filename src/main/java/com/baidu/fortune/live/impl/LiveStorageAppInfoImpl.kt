/*
 * Supplies the live storage layer with the live app id. The id is looked up from the registered
 * AppInfoService on every call, and the result is null when no such service is registered.
 */
package com.baidu.fortune.live.impl

import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.storage.di.LiveStorageAppInfoInterface

@Service
@Singleton
class LiveStorageAppInfoImpl : LiveStorageAppInfoInterface {
    override fun getAppId(): String? {
        val appInfoService: AppInfoService? = ServiceManager.getService<AppInfoService>(AppInfoService.SERVICE_REFERENCE)
        return appInfoService?.liveAppId
    }
}
