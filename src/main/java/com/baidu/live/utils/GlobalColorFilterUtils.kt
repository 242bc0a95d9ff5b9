package com.baidu.live.utils

import android.graphics.ColorFilter
import android.view.View
import android.widget.ImageView

/**
 * The host's global color filter (e.g. a grey mode) for avatars; null while the host sets none.
 */
object GlobalColorFilterUtils {

    @JvmStatic
    var globalColorFilter: ColorFilter? = null

    @JvmStatic
    fun invokeGetGlobalColorFilterMethod(): ColorFilter? = globalColorFilter

    /**
     * Turns the global filter on for the view's image, or clears it.
     */
    @JvmStatic
    fun invokeGlobalColorFilterMethod(view: View?, enable: Boolean) {
        val filter = if (enable) globalColorFilter else null
        if (view is ImageView) {
            view.colorFilter = filter
        } else {
            view?.background?.colorFilter = filter
        }
    }
}
