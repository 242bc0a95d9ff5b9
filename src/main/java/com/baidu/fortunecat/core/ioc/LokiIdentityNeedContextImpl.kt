/*
 * Supplies the log-upload identity with the same app name string that AppIdentityConfigImp
 * returns.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.logsystem.basic.upload.identity.ILokiIdentityNeedContext

@Service
@Singleton
class LokiIdentityNeedContextImpl : ILokiIdentityNeedContext {
    override fun getAppName() = "zhaocaimao"
}
