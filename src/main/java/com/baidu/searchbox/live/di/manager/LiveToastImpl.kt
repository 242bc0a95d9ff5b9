/*
 * Implements LiveToast by looking up ToastService once, when the object is constructed, and
 * forwarding each call to it.
 */
package com.baidu.searchbox.live.di.manager

import android.content.Context

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.interfaces.toast.ToastClickListener

class LiveToastImpl : LiveToast{
    /**
     * The field is nullable; if the lookup yields null, both show methods do nothing.
     */
    private var toastImpl: ToastService? = ServiceManager.getService(ToastService.SERVICE_REFERENCE)

    override fun show(context: Context, text: String, duration: Int) {
        toastImpl?.showNormal(context, text, duration)
    }

    /**
     * The default duration of 0 comes from the interface, because Kotlin overrides inherit default
     * values and cannot redeclare them.
     */
    override fun showTemplate3Toast(
        context: Context,
        title: String,
        rightText: String,
        duration: Int,
        listener: ToastClickListener
    ) {
        toastImpl?.showClickableToast(context, title, rightText, duration, listener)
    }
}
