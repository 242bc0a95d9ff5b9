/*
 * Sends a personal-page request from the union interface to the host's jump-page service, which is
 * looked up once for each instance.
 */
package com.baidu.searchbox.live.yy.impl.router

import android.content.Context
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.ext.ExtLiveJumpPageService
import com.yy.mobile.internal.yy2union.YY2UnionPersonalPageAction

class YY2UnionPersonalPageActionImpl : YY2UnionPersonalPageAction {

    private val service = ServiceManager.getService(ExtLiveJumpPageService.SERVICE_REFERENCE) as ExtLiveJumpPageService?

    override fun enterPersonalPage(openId: Long, context: Context) {
        // The numeric openId is passed as its decimal string. If the service lookup returned null,
        // nothing happens.
        service?.goToPersonCenter(context, "$openId")
    }
}
