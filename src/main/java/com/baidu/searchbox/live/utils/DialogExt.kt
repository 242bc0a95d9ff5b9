/*
 * Resolve color and string resources through the dialog's context, so dialog code can call them
 * directly.
 */
package com.baidu.searchbox.live.utils

import android.app.Dialog
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/** 获取颜色 */
@ColorInt
internal fun Dialog.getColor(@ColorRes color: Int): Int {
    return context.resources.getColor(color)
}

/** 获取文案 */
internal fun Dialog.getString(@StringRes string: Int, vararg args: Any): String {
    return context.resources.getString(string, *args)
}
