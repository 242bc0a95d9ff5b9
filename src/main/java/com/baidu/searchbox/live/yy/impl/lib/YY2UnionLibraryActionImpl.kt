/*
 * Exposes the default OkHttpClient held by IYYOkHttpBridgeService, and that client's connection
 * pool; either is null when the service or its client is missing.
 */
package com.baidu.searchbox.live.yy.impl.lib

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.yy.IYYOkHttpBridgeService
import com.yy.mobile.internal.yy2union.YY2UnionLibraryAction
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

class YY2UnionLibraryActionImpl : YY2UnionLibraryAction {
    private val service = ServiceManager.getService(IYYOkHttpBridgeService.SERVICE_REFERENCE)
    override fun getDefaultOkHttpClient(): OkHttpClient? = service?.defaultOkHttpClient

    /**
     * Reads the pool through defaultOkHttpClient on each call, so it follows whatever client the
     * service returns at that moment.
     */
    override fun getConnectionPool(): ConnectionPool? {
        return service?.defaultOkHttpClient?.connectionPool
    }
}
