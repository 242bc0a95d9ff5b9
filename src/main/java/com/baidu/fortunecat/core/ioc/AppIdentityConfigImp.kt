/*
 * Supplies the fixed app name string for IAppIdentityConfig, as an annotated singleton service.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.common.config.IAppIdentityConfig
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton

@Service
@Singleton
class AppIdentityConfigImp : IAppIdentityConfig {
    override fun getAppName() = "zhaocaimao"
}
