/*
 * Forwards bottom and normal toast requests to a ToastService looked up once per instance. When no
 * service is registered, both calls do nothing.
 */
package com.baidu.searchbox.live.yy.impl.toast

import android.content.Context

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.yy.mobile.internal.yy2union.YY2UnionToastAction

class YY2UnionToastActionImpl : YY2UnionToastAction {
    /**
     * Resolved when the instance is built; null makes every toast silently dropped.
     */
    private val service: ToastService? =
        ServiceManager.getService(ToastService.SERVICE_REFERENCE)

    override fun showBottomToast(context: Context, text: String, duration: Int) {
        service?.showToastBottom(context, text, duration)
    }

    override fun showNormalToast(context: Context, text: String, duration: Int) {
        service?.showNormal(context, text, duration)
    }
}
