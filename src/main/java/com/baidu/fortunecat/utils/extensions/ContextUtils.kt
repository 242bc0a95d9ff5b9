/*
 * Shortcuts for view lookup, display metrics and configuration, the Activity's content view, and
 * showing a toast from any context.
 */
package com.baidu.fortunecat.utils.extensions

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.searchbox.common.runtime.AppRuntime

/**
 * description: Context的扩展
 */

fun <T : View> Activity.find(@IdRes id: Int): T {
    // The !! throws NullPointerException when the id is not found. findOptional instead returns
    // null for a missing view and for a view of another type.
    return findViewById(id)!!
}

inline fun <reified T : View> Activity.findOptional(@IdRes id: Int): T? {
    return findViewById<View>(id) as? T
}

fun <T : View> Dialog.find(@IdRes id: Int): T {
    return findViewById(id)!!
}

inline fun <reified T : View> Dialog.findOptional(@IdRes id: Int): T? {
    return findViewById<View>(id) as? T
}

fun <T : View> View.find(@IdRes id: Int): T {
    return findViewById(id)!!
}

inline fun <reified T : View> View.findOptional(@IdRes id: Int): T? {
    return findViewById<View>(id) as? T
}

val Context.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

val Context.configuration: Configuration
    get() = resources.configuration

val Configuration.portrait: Boolean
    inline get() = orientation == Configuration.ORIENTATION_PORTRAIT

val Configuration.landscape: Boolean
    inline get() = orientation == Configuration.ORIENTATION_LANDSCAPE

val Configuration.long: Boolean
    /**
     * SCREENLAYOUT_LONG_YES is a bit flag inside screenLayout, so it is masked rather than
     * compared.
     */
    inline get() = (screenLayout and Configuration.SCREENLAYOUT_LONG_YES) != 0

/**
 * 拿到当前页面的内容视图View
 * @return view 内容视图不存在时为null
 */
val Activity.contentView: View?
    get() = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)

/**
 * 全局toast:
 * @param str 提示文本
 */
fun Context?.showToast(str: String?) {
    // A null string shows nothing. A null context falls back to the application context from
    // AppRuntime.
    str?.let {
        UniversalToast.makeText(
            this ?: AppRuntime.getAppContext(),
            it
        ).show()
    }
}
