/*
 * Records a subscribe change with the follow-status service, found once at construction; only
 * toUid and the flag are stored, keyed with the type "uid".
 */
package com.baidu.searchbox.live.yy.impl.follow

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.FollowStatusService
import com.yy.mobile.internal.yy2union.YY2UnionSubscribeAction

class YY2UnionSubscribeActionImpl: YY2UnionSubscribeAction {
    private val service: FollowStatusService? = ServiceManager.getService(FollowStatusService.SERVICE_REFERENCE)
    /**
     * fromUid is not used, and with no service the call does nothing.
     */
    override fun updateSubscribeState(fromUid: String, toUid: String, isSubscribe: Boolean) {
        service?.apply {
            saveFollowStatus(isSubscribe, toUid, "uid")
        }
    }
}
