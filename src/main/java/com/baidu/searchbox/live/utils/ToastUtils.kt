/*
 * Shows toasts through the ToastService that ServiceManager returns each time the property is
 * read, and falls back to a platform Toast when no service is registered. The text and string-id
 * variants share one path. The template and compose variants use a clickable toast when a service
 * exists.
 */
package com.baidu.searchbox.live.utils

import android.content.Context
import android.widget.Toast
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.interfaces.toast.ToastClickListener

/**
 * Toasts of the live room, shown through the host's ToastService, or as a plain Toast without one.
 */
object ToastUtils {

    private val service: ToastService?
        get() = ServiceManager.getService(ToastService.SERVICE_REFERENCE)

    @JvmStatic
    @JvmOverloads
    fun show(text: String?, duration: Int = Toast.LENGTH_SHORT) {
        val context = LiveSdkRuntime.getAppContext()
        // The fallback runs when no service is found. Its Toast takes only the two platform
        // lengths, so any duration of LENGTH_LONG or more becomes long.
        service?.showNormal(context, text ?: "", duration)
            ?: Toast.makeText(context, text, if (duration >= Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    @JvmOverloads
    fun show(stringId: Int, duration: Int = Toast.LENGTH_SHORT) {
        show(LiveSdkRuntime.getAppContext().getString(stringId), duration)
    }

    /** A toast at the bottom with a clickable button text; hideTime 0 keeps the default time. */
    @JvmStatic
    fun showTemplate3Toast(context: Context, text: String, buttonText: String, hideTime: Int, listener: ToastClickListener?) {
        // For example, hideTime 3000 passes 3000, while any value of 0 or below passes
        // LENGTH_SHORT.
        val duration = if (hideTime > 0) hideTime else Toast.LENGTH_SHORT
        // Reads the property into a local so the lookup happens once and the value smart-casts to
        // non-null below.
        val service = service
        // A clickable toast needs a service, a listener and a non-empty button text. Otherwise a
        // bottom toast is shown, or, with no service, a plain short Toast that ignores hideTime.
        if (service != null && listener != null && buttonText.isNotEmpty()) {
            service.showClickableToast(context, text, buttonText, duration, listener)
        } else if (service != null) {
            service.showToastBottom(context, text, duration)
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    /** A toast with a clickable right-hand text. */
    @JvmStatic
    fun showComposeToast(context: Context, title: String, rightText: String, duration: Int, listener: ToastClickListener) {
        service?.showClickableToast(context, title, rightText, duration, listener)
            ?: Toast.makeText(context, title, Toast.LENGTH_SHORT).show()
    }
}
