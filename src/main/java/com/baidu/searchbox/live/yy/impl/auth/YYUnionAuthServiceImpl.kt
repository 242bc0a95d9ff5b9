/*
 * Bridges an auth request from the YY2UnionAuthAction side to the host LiveRealAuthService, looked
 * up once when the object is built, and relays the status code and result map back to the caller's
 * callback unchanged.
 */
package com.baidu.searchbox.live.yy.impl.auth

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.LiveRealAuthService
import com.yy.mobile.internal.yy2union.LiveRealAuthCallback
import com.yy.mobile.internal.yy2union.YY2UnionAuthAction

class YYUnionAuthServiceImpl : YY2UnionAuthAction {
    private val liveRealAuthService: LiveRealAuthService? = ServiceManager.getService(LiveRealAuthService.SERVICE_REFERENCE)
    override fun doAuth(
        params: Map<String, Any>,
        callback: LiveRealAuthCallback?
    ) {
        // If the service lookup returned null, nothing runs and the callback is never invoked.
        liveRealAuthService?.doAuth(params, object : com.baidu.searchbox.live.interfaces.realauth.LiveRealAuthCallback {
            override fun onRealAuthResult(statusCode: Int, result: Map<String, Any>?) {
                callback?.onRealAuthResult(statusCode, result)
            }
        })
    }
}
