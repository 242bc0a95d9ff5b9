/*
 * Forwards named plugin events and their parameter map to the host live log service.
 */
package com.baidu.searchbox.live.yy.impl.statistic

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.ext.ExtLiveLogService
import com.yy.mobile.internal.yy2union.YY2UnionThunderLogAction

class YY2UnionThunderLogActionImpl : YY2UnionThunderLogAction {

    private val service = ServiceManager.getService(ExtLiveLogService.SERVICE_REFERENCE) as ExtLiveLogService?

    override fun onEvent(key: String, params: Map<String, Any>) {
        // If the log service lookup returned null at construction, events are dropped silently.
        service?.onLivePluginEvent(key, params)
    }
}
