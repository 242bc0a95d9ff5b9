package com.baidu.fortunecat.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

/** The activity behind this context (unwrapping ContextWrappers), or null. */
fun Context?.getActivity(): Activity? {
    var ctx = this
    while (ctx != null) {
        if (ctx is Activity) {
            return ctx
        }
        ctx = (ctx as? ContextWrapper)?.baseContext
    }
    return null
}

fun Context?.getFragmentActivity(): FragmentActivity? = getActivity() as? FragmentActivity

/** Starts activity [T] with [params] as extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    internalStartActivity(this, T::class.java, params)
