package com.baidu.live.utils

import android.content.Context
import android.content.res.Resources

object ResUtils {
    /** [resId] when [context]'s resources hold it, else 0 (no resource), so a stale id is never applied. */
    @JvmStatic
    fun getFixResId(context: Context, resId: Int): Int {
        if (resId == 0) {
            return 0
        }
        return try {
            context.resources.getResourceName(resId)
            resId
        } catch (e: Resources.NotFoundException) {
            0
        }
    }
}
