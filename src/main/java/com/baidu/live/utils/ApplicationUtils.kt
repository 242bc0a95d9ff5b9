package com.baidu.live.utils

import android.app.Application
import com.baidu.searchbox.common.runtime.AppRuntime

object ApplicationUtils {
    /** The host's Application, as the app's runtime holds it. */
    @JvmStatic
    fun getApplication(): Application = AppRuntime.getApplication()
}
